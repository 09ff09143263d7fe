/*
 * Holds the app's connection settings and codes as public static fields, so all instances share
 * one set and the last constructor to run decides the values. The no-argument constructor picks a
 * block of settings by matching AppCode in a switch. The other constructors overwrite ULBCode and
 * ORGID, or rebuild the service addresses from a port or a base address. Each constructor that
 * changes addresses ends by passing them through local, which can send them all to one server
 * named by the app.server system property. The port constructor builds on STARTURL, so a switch
 * case that sets STARTURL has to run first.
 */
package com.app.model;

/**
 * Instances carry no state of their own; creating one only runs a constructor's assignments to the
 * static fields.
 */
public class AppConstant {

 	 /**
 	  * Starts at 0, and only the MP and RAJSTAN cases change it, both setting 1.
 	  */
 	 public static int SiteRecordId = 0;
	
	public static String AUTHENTICATION_KEY = "YOUR_AUTHENTICATION_KEY";
	 /**
	  * Chooses the switch case in the no-argument constructor. The match is exact and
	  * case-sensitive, and a code that no case names changes nothing. With the value shown, the
	  * CHHATTISGARH case runs.
	  */
	 public static String AppCode = "CHHATTISGARH";
	   /**
	    * Kept by cases that don't assign it, such as CDMA, PMC and CHHATTISGARH. The port and
	    * two-argument constructors replace it with their argument.
	    */
	   public static String ULBCode = "1073";
	   /**
	    * Stays 1 until a case or constructor assigns it. With the AppCode shown, the no-argument
	    * constructor makes it 3. BHAVNAGAR is the only case that sets 2, and UHUDA_old the only
	    * one that sets 5.
	    */
	   public static int ORGID = 1;
	   /**
	    * Cases set this to 1 or 2. RANCHI, BHAVNAGAR, HMDA, KUDA and HUDA set 1.
	    */
	   public static int EncFormat = 2;
	   /**
	    * Package-private, unlike most fields here, so code outside com.app.model can't read it.
	    */
	   static int UserType = 1 ;
	   
	   public static int iMsgSubTyp = 0;
	   public static int sMsgState = 6;
	   
	   public static int sFileTypeScR = 2;
	   public static int sFileTypeScR_DrawingPDF = 1;
	   /**
	    * Package-private like UserType, while the other two file-type values are public.
	    */
	   static int sFileTypeSiteVisitR = 3;
	   
	   public static int MsgTypId = 3;
	   public static int MsgSubTyp = 0;
	   /**
	    * Only the MP and RAJSTAN cases change this, setting 3. They also write 1 to sMainType,
	    * sDeptId and NewSite, which matches those fields' initial values.
	    */
	   public static int sType = 1;
	   public static int sMainType = 1;
	   public static int sDeptId = 1;
	   public static int sVersion = 1;
	   public static int NewSite = 1;
	   
	   /**
	    * Cases choose 1 or 2. AP, PMC, RANCHI, JHARKHAND, UPOBPAS, PCMC and CHHATTISGARH leave it
	    * alone, so they inherit whatever an earlier construction left.
	    */
	   public static int DirectionFlag = 1;
	   
	   public static String BASEURL = ""; // master data service URL
	   public static String STARTURL = ""; // start URL for ULB  ( before port no )
	   public static String URL = ""; // URL for Server base
	   public static String URLlink =""; //RestService
	   public static String URLlink1 = ""; //JSON API URL

	   public static String ImageUploadURL = ""; //ImageUploading Address
	   public static String SOAPURL = ""; // SOAP service URL
	   public static String URL_VERSIONCHECK = ""; // Version check service URL
	   public static String URL_MPCorporationLIST = ""; // Corporation list service URL
	   
	  /**
	   * A text label that some cases set, not an address, so localize leaves it unchanged.
	   */
	  public static String AppLink = "";
	  
	  /**
	   * HMDA is the only case that sets 1, and it is also the only case that fills SOAPURL. CMDA
	   * and CCMC write 0 explicitly.
	   */
	  public static int serviceFlag = 0;
	   
	    // Sets the static connection settings for the configured AppCode
	    public AppConstant() {
	    	
	    	System.out.println("====In Initializer===");
		    // A String switch compares with equals, so a null AppCode would throw
		    // NullPointerException. Every field a case doesn't assign keeps its current value: the
		    // initializer on first construction, but possibly a previous case's or constructor's
		    // value later. For example, PMC sets no STARTURL or BASEURL.
		    switch (AppCode) {
			case "AP":
			
				System.out.println("=====AP==");
				// AP is one of the cases that set STARTURL, which the port constructor needs to
				// build addresses for another port on the same host.
				BASEURL = "http://203.0.113.1:8082/AutoDCR.Services/Master/MasterData.svc";
				STARTURL = "http://203.0.113.1:";
				URL="http://203.0.113.1:8082/";
				URLlink="http://203.0.113.1:8082/AutoDCR.AppService/RestService.svc"; 
				URLlink1="http://203.0.113.1:8082/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL ="http://203.0.113.1:8082/AutoDCR.UploadFileService/UploadFile.svc";
				
				URL_VERSIONCHECK = "http://203.0.113.1:8082/AutoDCR.AppService/AppJSONService.svc";
			
				break;
				
			case "MP":
				
				 // MP and RAJSTAN differ only in port and a log line. Both use /AppService/ paths
				 // without the AutoDCR prefix, the same layout the single-string constructor
				 // builds. Both also point URL_MPCorporationLIST at the JSON service.
				 sType = 3;
				 sMainType = 1;
				 sDeptId = 1;
				 NewSite = 1;
				 ULBCode = "01";
				 SiteRecordId = 1;
				 
				 DirectionFlag = 2;
				 
			     URL_MPCorporationLIST = "http://203.0.113.2:7072/AppService/AppJSONService.svc";
				 URL = "http://203.0.113.2:7072/";
				 URLlink1="http://203.0.113.2:7072/AppService/AppJSONService.svc";
				 URLlink="http://203.0.113.2:7072/AppService/RestService.svc";  
				 ImageUploadURL = "http://203.0.113.2:7072/UploadFileService/UploadFile.svc";
				break;

				
			case "PMC":
				System.out.println("=====PMC==");
				URL="http://203.0.113.3:5055/"; 
				URLlink="http://203.0.113.3:5055/PMCMobileService/RestService.svc";
				URLlink1="http://203.0.113.3:5055/PMCMobileService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.3:5055/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
				
			case "GHMC":
				System.out.println("=====GHMC==");
				EncFormat = 2;
				ULBCode = "54";
				 DirectionFlag = 2;
				URL="http://portal-a.example:80/"; 
				URLlink="http://portal-a.example:80/AutoDCR.AppService/RestService.svc";
				URLlink1="http://portal-a.example:80/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://portal-a.example:80/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
			case "CDMA":
				System.out.println("=====CDMA==");
				
				 DirectionFlag = 2;
				 EncFormat = 2;

				// CDMA sets BASEURL, STARTURL and URL_VERSIONCHECK as well as the four core
				// addresses. This means the port constructor and the version check both have
				// values after it.
				BASEURL = "http://portal-b.example:80/AutoDCR.Services/Master/MasterData.svc";
				STARTURL = "http://portal-b.example:";
				URL="http://portal-b.example:80/"; 
				URLlink="http://portal-b.example:80/AutoDCR.AppService/RestService.svc";
				URLlink1="http://portal-b.example:80/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://portal-b.example:80/AutoDCR.UploadFileService/UploadFile.svc";
				
				URL_VERSIONCHECK = "http://portal-b.example:80/AutoDCR.AppService/AppJSONService.svc";
				
				break;
				
			case "RANCHI":   
				System.out.println("=====RANCHI====");
			
				EncFormat = 1;
				ULBCode = "1";
				// These addresses name no port, so the scheme's default port applies. STARTURL is
				// left as it was.
				URL="http://portal-c.example/"; 
				URLlink="http://portal-c.example/AutoDCR.AppService/RestService.svc";
				URLlink1="http://portal-c.example/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://portal-c.example/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
				
			case "BHAVNAGAR":   
				System.out.println("=====BHAVNAGAR==");
				EncFormat = 1;
				ULBCode = "1";
				ORGID = 2;
				DirectionFlag = 2;
				// BHAVNAGAR uses the shorter /AppService/ paths like MP, not the AutoDCR-prefixed
				// ones most cases use.
				URL="http://203.0.113.4:9999/"; 
				URLlink="http://203.0.113.4:9999/AppService/RestService.svc";
				URLlink1="http://203.0.113.4:9999/AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.4:9999/UploadFileService/UploadFile.svc";
				break;
				
			case "HMDA":
				System.out.println("=====HMDA==");
				EncFormat = 1;
				ULBCode = "54";
			
				DirectionFlag = 1;
				
				serviceFlag = 1;
				
				// HMDA uses https, and it alone among the cases adds the SOAP service address
				// below.
				URL="https://portal-d.example/"; 
				URLlink="https://portal-d.example/AutoDCR.AppService/RestService.svc";
				URLlink1="https://portal-d.example/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "https://portal-d.example/AutoDCR.UploadFileService/UploadFile.svc";
				
				SOAPURL = "https://portal-d.example/BPAMSWCFService/MobileApp.svc";
			
				break;
				
			case "MIDC":   
				System.out.println("=====MIDC==");
				EncFormat = 2;
				ULBCode = "1073";
				
				DirectionFlag = 2;
				
				
				URL="http://portal-e.example/"; 
				URLlink="http://portal-e.example/AutoDCR.AppService/RestService.svc";
				URLlink1="http://portal-e.example/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://portal-e.example/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
				
			case "JHARKHAND":
				ORGID = 3;
				   System.out.println("=====JHARKHAND==");
				   
				   // The label only marks the block. Nothing in this file reads AppLink.
				   AppLink = "QA Link";
				   BASEURL = "http://203.0.113.5:8085/AutoDCR.Services/Master/MasterData.svc";
				   STARTURL = "http://203.0.113.5:";
				   URL = "http://203.0.113.5:8085/";
				   URLlink = "http://203.0.113.5:8085/AutoDCR.AppService/RestService.svc";
				   URLlink1 = "http://203.0.113.5:8085/AutoDCR.AppService/AppJSONService.svc";
				   ImageUploadURL = "http://203.0.113.5:8085/AutoDCR.UploadFileService/UploadFile.svc";
				   
				   URL_VERSIONCHECK = "http://203.0.113.5:8085/AutoDCR.AppService/AppJSONService.svc";
				break;
				
				
			case "SIDA":   
				System.out.println("=====SIDA==");
				EncFormat = 2;
				ULBCode = "1073";
				
				DirectionFlag = 2;
				
				BASEURL = "http://203.0.113.6:8088/AutoDCR.Services/Master/MasterData.svc";
				STARTURL = "http://203.0.113.6:";
				URL="http://203.0.113.6:8088/"; 
				URLlink="http://203.0.113.6:8088/AutoDCR.AppService/RestService.svc";
				URLlink1="http://203.0.113.6:8088/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.6:8088/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
			case "UHUDA_old":
				
				 DirectionFlag = 2;
				
				// UHUDA_old keeps its own ORGID and ULBCode while sharing its host and port with
				// UHUDA and SHLDA.
				ORGID = 5;
				ULBCode = "1075";
				  System.out.println("=====UHUDA_old==");
					   AppLink = "";
					   BASEURL = "http://203.0.113.6:8087/AutoDCR.Services/Master/MasterData.svc";
					   STARTURL = "http://203.0.113.6:";
					   URL="http://203.0.113.6:8087"; 
					   URLlink="http://203.0.113.6:8087/AutoDCR.AppService/RestService.svc";
					   URLlink1="http://203.0.113.6:8087/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://203.0.113.6:8087/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://203.0.113.6:8087/AutoDCR.AppService/AppJSONService.svc";
				
				
				break;
				
				
			// UHUDA's own identifiers, on the server that UHUDA_old names.
			case "UHUDA":
				
				DirectionFlag = 1;
				
				ORGID = 4;
				ULBCode = "1074";
				   System.out.println("=====UHUDA==");
				   // URLlink, URLlink1 and ImageUploadURL are concatenated onto URL after it is
				   // assigned, so the order matters. Because URL ends in a slash, URL +
				   // "AutoDCR.AppService/RestService.svc" gets a single separator.
				   URL="http://203.0.113.6:8087/"; URLlink=URL+"AutoDCR.AppService/RestService.svc"; URLlink1=URL+"AutoDCR.AppService/AppJSONService.svc";
				   ImageUploadURL=URL+"AutoDCR.UploadFileService/UploadFile.svc";
				
				break;
				
				
				
				
			case "TSIIC":   
				System.out.println("=====TSIIC==");
				EncFormat = 2;
				ULBCode = "3073";
				
				 DirectionFlag = 2;
				 
				// TSIIC shares ORGID 4 with UHUDA and APIIC, but each sets a different ULBCode.
				ORGID = 4;
	
		        URL="http://203.0.113.7:7075/"; 
				URLlink="http://203.0.113.7:7075/AutoDCR.AppService/RestService.svc";
				URLlink1="http://203.0.113.7:7075/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.7:7075/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
				
			// PANJAB uses the host that MP and RAJSTAN use, on another port and with the
			// AutoDCR-prefixed paths.
			case "PANJAB":
				
				DirectionFlag = 2;
				
				   System.out.println("=====PANJAB==");
					  BASEURL = "http://203.0.113.2:1144/AutoDCR.Services/Master/MasterData.svc"; 
					   STARTURL = "http://203.0.113.2:";
					   URL = "http://203.0.113.2:1144/";
					   URLlink = "http://203.0.113.2:1144/AutoDCR.AppService/RestService.svc";
					   URLlink1 = "http://203.0.113.2:1144/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://203.0.113.2:1144/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://203.0.113.2:1144/AutoDCR.AppService/AppJSONService.svc";
					   
				
				
				break;
					
			case "RAJSTAN":   
				System.out.println("=====RAJSTAN==");
				 
				 sType = 3;
				 sMainType = 1;
				 sDeptId = 1;
				 NewSite = 1;
				 ULBCode = "01";
				 SiteRecordId = 1;
				 
				 DirectionFlag = 2;
				 
			     URL_MPCorporationLIST = "http://203.0.113.2:7089/AppService/AppJSONService.svc";
				 URL = "http://203.0.113.2:7089/";
				 URLlink1="http://203.0.113.2:7089/AppService/AppJSONService.svc";
				 URLlink="http://203.0.113.2:7089/AppService/RestService.svc";  
				 ImageUploadURL = "http://203.0.113.2:7089/UploadFileService/UploadFile.svc";
				break;
				
					
			case "MDDA":
				
				DirectionFlag = 1;
				
				ORGID = 1;
				ULBCode = "1073";
				   System.out.println("=====MDDA==");
				   AppLink = "";
				   // MDDA sets STARTURL but not BASEURL, so BASEURL keeps any earlier value.
				   STARTURL = "http://203.0.113.8:";
				   URL = "http://203.0.113.8:7072/";
				   URLlink = "http://203.0.113.8:7072/AutoDCR.AppService/RestService.svc";
				   URLlink1 = "http://203.0.113.8:7072/AutoDCR.AppService/AppJSONService.svc";
				   ImageUploadURL = "http://203.0.113.8:7072/AutoDCR.UploadFileService/UploadFile.svc";
				   
				   URL_VERSIONCHECK = "http://203.0.113.8:7072/AutoDCR.AppService/AppJSONService.svc";
				break;
				
			case "APIIC":
				ORGID = 4;
				   ULBCode = "214";
				   
				   DirectionFlag = 1;
				   
					   System.out.println("=====APIIC==");
					   AppLink = "Staging Link";
					   BASEURL = "http://203.0.113.9:9091/AutoDCR.Services/Master/MasterData.svc";
					   STARTURL = "http://203.0.113.9:";
					   URL="http://203.0.113.9:9091/"; 
					   URLlink="http://203.0.113.9:9091/AutoDCR.AppService/RestService.svc";
					   URLlink1="http://203.0.113.9:9091/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://203.0.113.9:9091/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://203.0.113.9:9091/AutoDCR.AppService/AppJSONService.svc";
					   
	
				break;
				
			case "CMDA":
				ORGID = 1;
				   // ULBCode is a String, so text codes such as "CMDA", "HUDA", "PCMC" and "CCMC"
				   // sit alongside numeric ones.
				   ULBCode = "CMDA";
				   DirectionFlag = 2;
				   
				   serviceFlag = 0;
				   
					   System.out.println("=====CMDA==");
					   AppLink = "Static Link";
					   BASEURL = "http://203.0.113.10:2081/AutoDCR.Services/Master/MasterData.svc";
					   STARTURL = "http://203.0.113.10:";
					   URL="http://203.0.113.10:2081/"; 
					   URLlink="http://203.0.113.10:2081/AutoDCR.AppService/RestService.svc";
					   URLlink1="http://203.0.113.10:2081/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://203.0.113.10:2081/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://203.0.113.10:2081/AutoDCR.AppService/AppJSONService.svc";
					   
	
				break;
				
			case "SHLDA":
				
				// SHLDA assigns no ULBCode and prints no log line, so ULBCode stays at its current
				// value.
				DirectionFlag = 1;
				
				ORGID = 1;
					   
                    // STAGING   URL
				   AppLink = "Staging Link";
				   BASEURL = "http://203.0.113.6:8087/AutoDCR.Services/Master/MasterData.svc";
				   STARTURL = "http://203.0.113.6:";
				   URL="http://203.0.113.6:8087/"; 
				   URLlink="http://203.0.113.6:8087/AutoDCR.AppService/RestService.svc";
				   URLlink1="http://203.0.113.6:8087/AutoDCR.AppService/AppJSONService.svc";
				   ImageUploadURL = "http://203.0.113.6:8087/AutoDCR.UploadFileService/UploadFile.svc";
				   
				   URL_VERSIONCHECK = "http://203.0.113.6:8087/AutoDCR.AppService/AppJSONService.svc";
					   
	
				break;
				
				
			case "KUDA":
				System.out.println("=====KUDA==");
				EncFormat = 1;
				ULBCode = "246";
				
				DirectionFlag = 1;
				
				URL="http://203.0.113.11:8057/"; 
				URLlink="http://203.0.113.11:8057/AutoDCR.AppService/RestService.svc";
				URLlink1="http://203.0.113.11:8057/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.11:8057/AutoDCR.UploadFileService/UploadFile.svc";
					   
	
				break;
				
			case "APCRDA-BBAS":
				
				System.out.println("=====APCRDA-BBAS==");
				EncFormat = 2;
				ULBCode = "1168";
				DirectionFlag = 1;
				
				URL="https://portal-f.example/"; 
				URLlink="https://portal-f.example/AutoDCR.AppService/RestService.svc";
				URLlink1="https://portal-f.example/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "https://portal-f.example/AutoDCR.UploadFileService/UploadFile.svc";
				     
	
				break;
				
			case "HUDA":
				System.out.println("=====HUDA==");
				EncFormat = 1;
				ULBCode = "HUDA";
				
				DirectionFlag = 1;
				
				URL="https://portal-g.example/"; 
				URLlink="https://portal-g.example/AutoDCR.AppService/RestService.svc";
				URLlink1="https://portal-g.example/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "https://portal-g.example/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
			case "UPOBPAS":
				// The port appears explicitly here even though 443 is the https default, so
				// addresses built from STARTURL keep the same form.
				ORGID = 3;   
				   System.out.println("=====UPOBPAS==");
				   AppLink = "";
				   BASEURL = "https://portal-h.example:443/AutoDCR.Services/Master/MasterData.svc"; 
				   STARTURL = "https://portal-h.example:";
				   URL = "https://portal-h.example:443/";
				   URLlink = "https://portal-h.example:443/AutoDCR.AppService/RestService.svc";
				   URLlink1 = "https://portal-h.example:443/AutoDCR.AppService/AppJSONService.svc";
				   ImageUploadURL = "https://portal-h.example:443/AutoDCR.UploadFileService/UploadFile.svc";
				   
				   URL_VERSIONCHECK = "https://portal-h.example:443/AutoDCR.AppService/AppJSONService.svc";
			break;
				
			case "PCMC":   
				System.out.println("=====PCMC==");
				EncFormat = 2;
				ULBCode = "PCMC";
				
				URL="http://203.0.113.12:8041/"; 
				URLlink="http://203.0.113.12:8041/AutoDCR.AppService/RestService.svc";
				URLlink1="http://203.0.113.12:8041/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.12:8041/AutoDCR.UploadFileService/UploadFile.svc";
					   
	
				break;
				
			case "CCMC":
				ORGID = 1;
				   ULBCode = "CCMC";
				   DirectionFlag = 2;
				   
				   serviceFlag = 0;
				   
					   System.out.println("=====CCMC==");
					   
					   BASEURL = "http://203.0.113.13:9130/AutoDCR.Services/Master/MasterData.svc";
					   STARTURL = "http://203.0.113.13:";
					   URL="http://203.0.113.13:9130/"; 
					   URLlink="http://203.0.113.13:9130/AutoDCR.AppService/RestService.svc";
					   URLlink1="http://203.0.113.13:9130/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://203.0.113.13:9130/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://203.0.113.13:9130/AutoDCR.AppService/AppJSONService.svc";
					   
	
				break;
				
			case "TSbPASS":
				System.out.println("=====TSbPASS==");
				// TSbPASS sets neither ULBCode nor ORGID.
				EncFormat = 2;
				DirectionFlag = 1;
				URL="http://203.0.113.14:80/"; 
				URLlink="http://203.0.113.14:80/AutoDCR.AppService/RestService.svc";
				URLlink1="http://203.0.113.14:80/AutoDCR.AppService/AppJSONService.svc";
				ImageUploadURL = "http://203.0.113.14:80/AutoDCR.UploadFileService/UploadFile.svc";
				break;
				
			case "KERALA":
				 DirectionFlag = 2;
				ORGID = 3;
				   System.out.println("=====KERALA==");
					   AppLink = " Staging Link ";
					  BASEURL = "http://192.168.0.119:8082/AutoDCR.Services/Master/MasterData.svc";
					   STARTURL = "http://192.168.0.119:";
					   URL = "http://192.168.0.119:8082/";
					   URLlink = "http://192.168.0.119:8082/AutoDCR.AppService/RestService.svc";
					   URLlink1 = "http://192.168.0.119:8082/AutoDCR.AppService/AppJSONService.svc";
					   ImageUploadURL = "http://192.168.0.119:8082/AutoDCR.UploadFileService/UploadFile.svc";
					   
					   URL_VERSIONCHECK = "http://192.168.0.119:8082/AutoDCR.AppService/AppJSONService.svc";
				
				
				break;
				
				
			case "CHHATTISGARH":    //  Chhattisgarh
				// This case runs with the AppCode shown. It assigns ORGID and every address field
				// except SOAPURL and URL_MPCorporationLIST, leaving ULBCode, EncFormat and
				// DirectionFlag at their current values.
				ORGID = 3; 
				
					System.out.println("=====CHHATTISGARH==");
					AppLink = " ";
					BASEURL = "https://portal-i.example/AutoDCR.Services/Master/MasterData.svc";
					STARTURL = "https://portal-i.example";
					URL="https://portal-i.example/";
					URLlink="https://portal-i.example/AutoDCR.AppService/RestService.svc";
					URLlink1="https://portal-i.example/AutoDCR.AppService/AppJSONService.svc";
					ImageUploadURL = "https://portal-i.example/AutoDCR.UploadFileService/UploadFile.svc";
					
					URL_VERSIONCHECK = "https://portal-i.example/AutoDCR.AppService/AppJSONService.svc";
					break;
				
			// An unmatched code assigns nothing, yet localize below still runs over the current
			// addresses.
			default:break;
			
			}
		    // Runs after the switch so local sees the final values. Run earlier, the case
		    // assignments would overwrite the redirected addresses.
		    localize();
	    }
		    
		    /**
		     * Rebuilds the four core addresses from STARTURL and a port, and overwrites ULBCode
		     * and ORGID. STARTURL must already hold a scheme, host and colon. If it is still at
		     * its initial empty value, port "8082" yields URL "8082/".
		     */
		    public AppConstant(String port, int ORG_ID, String ULB_CODE) {  // PARAMETERIZED CONSTRUCTOR
		    			System.out.println("parameterized port=>"+port);
		    			System.out.println("parameterized Ulb=>"+ULB_CODE);
		    			System.out.println("Intialization of object");
		    			ULBCode = ULB_CODE;
		    			ORGID = ORG_ID;
		    			// STARTURL itself is never passed through local. The addresses are
		    			// therefore built on the configured host first, then redirected by the
		    			// localize call at the end.
		    			URL=STARTURL+ port+ "/"; 
		    			URLlink=STARTURL+ port+ "/AutoDCR.AppService/RestService.svc";
		    			URLlink1=STARTURL+ port+ "/AutoDCR.AppService/AppJSONService.svc";
		    			ImageUploadURL = STARTURL+ port+ "/AutoDCR.UploadFileService/UploadFile.svc";
		    			localize();
		    }
		    
		    /**
		     * Changes only ULBCode and ORGID. It prints nothing and skips localize because no
		     * address changes, so the URLs keep whatever an earlier constructor left.
		     */
		    public AppConstant(String ULB_CODE,int ORG_ID) {
		    	ULBCode = ULB_CODE;
        		ORGID = ORG_ID;
		    }
		    
		    /**
		     * The base address should have no trailing slash, because each path starts with one. A
		     * base ending in ":7072" gives URLlink1 ending in
		     * ":7072/AppService/AppJSONService.svc". BASEURL, STARTURL and URL_VERSIONCHECK are
		     * left unchanged. A null argument makes URL null and turns the derived addresses into
		     * text beginning "null/".
		     */
		    public AppConstant(String URLVAl) {
		    	
		    	System.out.println("===>"+URLVAl);
		    	URL= URLVAl;
		    	URLlink1 = URLVAl+ "/AppService/AppJSONService.svc";
		    	URLlink = URLVAl+ "/AppService/RestService.svc";  
				ImageUploadURL = URLVAl+ "/UploadFileService/UploadFile.svc";
				// This constructor and the HMDA case are the only places that set SOAPURL.
				SOAPURL = URLVAl+ "/BPAMSWCFService/MobileApp.svc";
		    	
		    	localize();
		    }

		    

		    /**
		     * The address setting: with -Dapp.server=http://127.0.0.1:PORT every service address
		     * keeps its path but goes to that server; without it nothing changes.
		     */
		    public static String local(String url) {
		    	// The property is read on every call. Fields are redirected only when a
		    	// constructor calls localize, so setting the property later has no effect until
		    	// the next such constructor.
		    	String server = System.getProperty("app.server");
		    	// The pattern removes the scheme, host and port up to the first slash and puts the
		    	// property value in their place, keeping the path. An address without an http or
		    	// https prefix comes back unchanged. The value is a replaceFirst replacement
		    	// string, so '$' and '\' in it get special handling. A second pass with a
		    	// path-free value gives the same result.
		    	return server == null || url == null ? url : url.replaceFirst("^https?://[^/]*", server);
		    }

		    private static void localize() {
		    	// Covers eight address fields. STARTURL and AppLink are not included, so the port
		    	// constructor still builds from the unredirected STARTURL.
		    	BASEURL = local(BASEURL); URL = local(URL); URLlink = local(URLlink); URLlink1 = local(URLlink1);
		    	ImageUploadURL = local(ImageUploadURL); SOAPURL = local(SOAPURL);
		    	URL_VERSIONCHECK = local(URL_VERSIONCHECK); URL_MPCorporationLIST = local(URL_MPCorporationLIST);
		    }

}
