/*
 * Records an uncaught exception's stack trace, puts a date and device details in front of it,
 * writes the result to ErrorLog.txt in a folder named by AppConstant.AppCode on external storage,
 * then opens a mail chooser filled with the log and ends the process. uncaughtException stores the
 * trace in the errorLog field, saveErrorLog rewrites that field with the header before writing it,
 * and sendLogFile reads the same field as the mail body, so the three steps must run in that
 * order. The Activity given to the constructor is what launches the chooser.
 */
package com.app.autodcrofficial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.app.model.AppConstant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    Context context;
    Activity activity;
    String errorLog;
    File logFile;
    String fileName = "ErrorLog.txt";
    String toEmail = "support@devteam.example";

    // for store default exception handler
    private Thread.UncaughtExceptionHandler defaultUEH;

    /**
     * The same Activity serves as both the Context and the component that later starts the mail
     * chooser.
     */
    public CustomExceptionHandler(Activity pContext) {

        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        activity = pContext;
        context = pContext;

    }

    @Override public void uncaughtException(Thread t, Throwable e) {
        System.out.println("======Crash detected========");

        // The stack trace is printed into an in-memory StringWriter so it can be kept as text in
        // errorLog instead of going to standard error.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        errorLog = result.toString();
        printWriter.close();
        // saveErrorLog ends by calling sendLogFile, which ends the process, so nothing after this
        // call runs.
        saveErrorLog();

    }
    /**
     * Any exception here is logged, and sendLogFile is still called so the mail is offered and
     * the process is ended.
     */
    private void saveErrorLog() {

        try {
            String root = Environment.getExternalStorageDirectory().toString();
            // The folder is the external storage root plus AppConstant.AppCode; mkdirs leaves an
            // existing folder as it is.
            File myDir = new File(root + "/"+ AppConstant.AppCode);
            myDir.mkdirs();
            if (!myDir.exists())
                myDir.mkdirs();

            String date, manufacture, model, brand, version;
            String serial = "SERIAL: " + android.os.Build.SERIAL + "\n";
            model = "MODEL: " + android.os.Build.MODEL + "\n";
            manufacture = "Manufacture: " + android.os.Build.MANUFACTURER + "\n";
            brand = "brand: " + android.os.Build.BRAND + "\n";
            final String base = "BASE: " + android.os.Build.VERSION_CODES.BASE + "\n";
            String brandUpper = "BRAND " + android.os.Build.BRAND + "\n";
            version = "Version Code: " + android.os.Build.VERSION.RELEASE;

            // A 12-hour clock with an AM/PM marker; Locale.US keeps the marker in English whatever
            // the device language is.
            String myFormat = "MM/dd/yyyy hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            Calendar myCalendar = Calendar.getInstance();

            String formattedDate = sdf.format(myCalendar.getTime());
            date = formattedDate;

            String dInfo = serial + model + manufacture + brand + base + brandUpper + version;
            // The version line has no trailing newline, so the "\nError - \n" part ends it; the
            // stack trace comes last, after the date and device block.
            errorLog = "Date - " + date + "\nDevice Info - \n" + dInfo + "\nError - \n" + errorLog;

            logFile = new File(myDir, fileName);

            // The first crash creates the file; each later crash appends a separator line, the new
            // entry and a newline, so the file keeps every entry.
            if (!logFile.exists()) {
                FileWriter logWriter = new FileWriter(logFile);
                logWriter.append(errorLog);
                logWriter.flush();
                logWriter.close();
            } else {
                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append("============================================================\n" + errorLog);
                buf.newLine();
                buf.close();
            }
            System.out.println("======Error log saved========");
        } catch (Exception e) {
            Log.e("ExceptionHandler", e.getMessage());
        }
        try {
            sendLogFile();
        } catch (Exception e) {
            Log.e("ExceptionHandler", e.getMessage());
        }
    }

    private void sendLogFile() {

        String subject = "Error reported from "+AppConstant.AppCode +" App";
        String body = "Log===\n" + errorLog;

        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        // Each part is URI-encoded so that newlines, '?' or '&' in the stack trace cannot break
        // the mailto query; the body is the whole errorLog, header included.
        String uriText = "mailto:" + Uri.encode(toEmail) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);
        final Uri uri = Uri.parse(uriText);
        sendIntent.setData(uri);
        String subject2 = "Error! send report to developer";
        activity.startActivity(Intent.createChooser(sendIntent,subject2 ));

        // The chooser has already been requested at this point; the process is then ended so the
        // app does not keep running after the uncaught exception.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
