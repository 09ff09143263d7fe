/*
 * Checks that constructing AppConstant rewrites its static addresses and codes, first from the
 * current AppCode and then from a port, an organisation id and a ULB code. Every address is based
 * on the one StandInServer returns. Because the fields are static, the order of the constructor
 * calls decides what the asserts see.
 */
package com.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.autodcrofficial.ServiceConnection;

import org.junit.After;
import org.junit.Test;

import stub.server.StandInServer;

public class AppConstantTest {

    /**
     * AppCode is static and shared by every test in the run, so it is reset here even when an
     * assertion fails midway.
     */
    @After
    public void restore() {
        AppConstant.AppCode = "CHHATTISGARH";
    }

    @Test
    public void customerCodeAndUlbPortSetTheAddressesOnTheStandIn() throws Exception {
        String server = StandInServer.startForApp();

        AppConstant.AppCode = "GHMC";
        new AppConstant();
        assertEquals(server + "/AutoDCR.AppService/RestService.svc", AppConstant.URLlink);
        assertEquals(server + "/AutoDCR.UploadFileService/UploadFile.svc", AppConstant.ImageUploadURL);
        assertEquals("54", AppConstant.ULBCode);
        assertEquals(2, AppConstant.DirectionFlag);

        AppConstant.AppCode = "CHHATTISGARH";
        new AppConstant();
        // This runs after the no-argument constructor, and the asserts read URL, ULBCode and ORGID
        // from it. ULBCode becomes 1074 and ORGID 4, while URL stays the server address plus a
        // slash although 8081 is passed.
        new AppConstant("8081", 4, "1074");
        assertEquals(server + "/", AppConstant.URL);
        assertEquals(server + "/AutoDCR.AppService/AppJSONService.svc", AppConstant.URLlink1);
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // These two calls go over the network to StandInServer through the addresses just set.
        // They prove the addresses reach it: the version matches, and a wrong password answers
        // with PersonId 0.
        assertTrue(ServiceConnection.GetAPI(AppConstant.URL_VERSIONCHECK + "/CheckVersion/1.0.0").contains("\"IsVersionMatch\":\"true\""));
        assertTrue(ServiceConnection.GetAPI(AppConstant.URLlink + "/Authenticate/officer1/wrong/7/1074/2").contains("\"PersonId\":0"));
    }
}
