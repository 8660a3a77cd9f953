/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * shutdown. On a crash it shows a toast from a helper thread, stops two background services, and
 * appends the stack trace to the error log. It then uploads that log with a signed md5 as a
 * multipart POST, deletes the log if the server reports success, finishes activities and kills the
 * process. init must run before any crash, because it stores the Context that the shutdown and the
 * upload's file name read. The upload runs on the crashing thread itself, so the 5 s timeouts and
 * the 2 s sleep bound how long shutdown can take.
 */
package lorvilix.usion.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.xmppmanager.XmppService;

import com.ixretro.util.StreamConverter;
import com.lorvilix.fdmail.service.MailService;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class CrashReporter
    implements java.lang.Thread.UncaughtExceptionHandler
{
    /**
     * Lazily created on the first getInstance call and then reused.
     */
    private static CrashReporter instance;
    /**
     * The handler that was in place before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    
    /**
     * Set by init; the service stops, the upload's file name and CrashToastThread's toast all read
     * it.
     */
    Context context;
    /**
     * Body of the last upload response; empty when the server did not answer with status 200.
     */
    String response = null;
    
    
    /**
     * Built once, when the instance is created, from the application's base manager URL.
     */
    String uploadUrl = UsionApplication.softManagerUrl+"usionmrg/webs/interface/file/uploadlog";

    public static CrashReporter getInstance()
    {
        if(instance == null)
            instance = new CrashReporter();
        return instance;
    }

    /**
     * Sends the fields as text parts, then each file as a binary part, in one multipart/form-data
     * POST. Returns the response body on HTTP 200 and an empty string on any other status.
     */
    private String postMultipart(String url, Map<String, String> fields, Map<String, File> files)
        throws IOException
    {
        // A random UUID boundary is very unlikely to appear inside the log bytes, and a boundary
        // that did appear there would split the part.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", (new StringBuilder("multipart/form-data;boundary=")).append(boundary).toString());
        StringBuilder stringbuilder = new StringBuilder();
        java.util.Map.Entry entry;
        // Each field is written as '--boundary', a Content-Disposition line, a blank line and then
        // the value. The loop's update clause appends the CRLF that ends the value, so md5 gives
        // '--b', 'name="md5"', '' and the hash, followed by CRLF.
        for(Iterator iterator = fields.entrySet().iterator(); iterator.hasNext(); stringbuilder.append("\r\n"))
        {
            entry = (java.util.Map.Entry)iterator.next();
            stringbuilder.append("--");
            stringbuilder.append(boundary);
            stringbuilder.append("\r\n");
            stringbuilder.append((new StringBuilder("Content-Disposition: form-data; name=\"")).append((String)entry.getKey()).append("\"\r\n").toString());
            stringbuilder.append("\r\n");
            stringbuilder.append((String)entry.getValue());
        }

        DataOutputStream dataoutputstream = new DataOutputStream(connection.getOutputStream());
        // getBytes uses the platform default charset, so the field text is encoded in that
        // charset.
        dataoutputstream.write(stringbuilder.toString().getBytes());
        // Every file part gets this same name, "<username>_<model>_<yyyy-MM-dd HH:mm>.txt",
        // whatever its fields key or file.
        String fileName = (new StringBuilder(String.valueOf(ChatUtils.getUsername(context)))).append("_").append(Build.MODEL).append("_").append(DateUtils.formatNow("yyyy-MM-dd HH:mm")).append(".txt").toString().trim();
        java.util.Map.Entry fileEntry;
        // For each file the loop writes a part header with the shared file name, copies the raw
        // bytes 1 KB at a time, and the update clause writes the CRLF that ends the part.
        for(Iterator fileIterator = files.entrySet().iterator(); fileIterator.hasNext(); dataoutputstream.write("\r\n".getBytes()))
        {
            fileEntry = (java.util.Map.Entry)fileIterator.next();
            StringBuilder partHeader = new StringBuilder();
            partHeader.append((new StringBuilder("--")).append(boundary).append("\r\n").toString());
            partHeader.append((new StringBuilder("Content-Disposition: form-data;name=\"")).append((String)fileEntry.getKey()).append("\"; filename=\"").append(fileName).append("\"\r\n").toString());
            partHeader.append((new StringBuilder("Content-Type: application/octet-stream")).append("\r\n").toString());
            partHeader.append((new StringBuilder("Content-Transfer-Encoding: binary")).append("\r\n").toString());
            partHeader.append("\r\n");
            Log.e("http", partHeader.toString());
            dataoutputstream.write(partHeader.toString().getBytes());
            FileInputStream fileinputstream = new FileInputStream((File)fileEntry.getValue());
            byte buffer[] = new byte[1024];
            do
            {
                int bytesRead = fileinputstream.read(buffer);
                if(bytesRead == -1)
                    break;
                dataoutputstream.write(buffer, 0, bytesRead);
            } while(true);
            fileinputstream.close();
        }

        // The closing delimiter '--boundary--' tells the server that no more parts follow.
        dataoutputstream.write((new StringBuilder("--")).append(boundary).append("--\r\n").toString().getBytes());
        dataoutputstream.flush();
        dataoutputstream.close();
        String body = "";
        // The response stream is read only on status 200; any other status leaves body empty.
        if(connection.getResponseCode() == 200)
        {
            InputStream inputstream = connection.getInputStream();
            body = StreamConverter.convertStreamToString(inputstream);
            inputstream.close();
        }
        connection.disconnect();
        return body;
    }

    /**
     * Call once at startup: it keeps the previous default handler and installs this object for
     * every thread.
     */
    public final void init(Context appContext)
    {
        context = appContext;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Runs on the thread that threw, so everything below, including the network upload, blocks
     * that thread.
     */
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean handled = false;
        
        // A non-null throwable always counts as handled, so the toast thread starts and the local
        // shutdown path below runs.
        if(throwable != null)
        {
            (new CrashToastThread(this,throwable)).start();
            handled = true;
        }
        if(!handled && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, throwable);
        } else
        {
            throwable.printStackTrace();
            // Stops the chat service and the mail service before the log is written and uploaded.
            context.stopService(new Intent(context, XmppService.class));
            context.stopService(new Intent(context, MailService.class));
            StringWriter stringwriter = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwriter);
            throwable.printStackTrace(printwriter);
            // After the top-level trace, appends the full trace of each chained cause in turn.
            for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
                cause.printStackTrace(printwriter);

            String trace = stringwriter.toString();
            printwriter.close();
            ChatUtils.writeLog((new StringBuilder("出现异常:")).append(trace).toString());
            // Also writes each frame of the top-level trace to the log, one line per frame.
            StackTraceElement stackTrace[] = throwable.getStackTrace();
            for(int i = 0; i < stackTrace.length; i++)
                ChatUtils.writeLog(stackTrace[i].toString());

            // upload the error log, signed with its md5
            try
            {
            		HashMap<String, String> fields = new HashMap<String, String>();
            		HashMap<String, File> files = new HashMap<String, File>();
            		File file = new File(UsionApplication.errorLogPath);
            		
            		// The md5 is taken after the writes above, so it covers the trace just logged.
            		String md5 = SignUtil.getFileMd5(file);
            		
            		// sign is SignUtil.sign applied to a fixed key string followed by the md5; the
            		// md5 is also sent as its own field.
            		fields.put("sign", SignUtil.sign("YOUR_SIGN_KEY"+md5));
            		fields.put("md5", md5);
            		
            		files.put("file", file);
            		
            		// An IOException here skips the sleep and the deletion and jumps straight to
            		// shutdown, so the log stays on disk.
            		response = postMultipart(uploadUrl, fields, files);
            		Log.e("result",response);
            		try
                    {
                        Thread.sleep(2000L);
                    }
                    catch(InterruptedException e)
                    {                  
                    	Log.e("CatchExcep", "error : ", e);
                    }
                    try {
                    	// The log is deleted only when the JSON reply has result true. An empty
                    	// body makes the JSONObject constructor throw, which is caught below, so
                    	// the file is kept.
                    	if(response != null){
								JSONObject josdata = new JSONObject(response);
								boolean logResult = josdata.optBoolean("result");
								if(logResult){
									File tempfile = new File(UsionApplication.errorLogPath);
									tempfile.delete();
								}
                    	}
                    	
					} catch (Exception e) {
						e.printStackTrace();
					}

			} catch (IOException e) {
				e.printStackTrace();
				Log.e("result","IOException");
			} catch (RuntimeException e) {
				e.printStackTrace();
				Log.e("result","RuntimeException");
			}

            // Finishes the activities and then kills this process, so the previous default handler
            // never runs on this path.
            ActivityStack.getInstance();
            ActivityStack.finishActivitiesUntil(null);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
