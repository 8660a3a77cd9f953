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

/**
 * Process-wide uncaught exception handler. It shows a toast, stops the services, logs the trace,
 * uploads the error log file, then kills the process.
 */
public final class CrashReporter
    implements java.lang.Thread.UncaughtExceptionHandler
{
    private static CrashReporter instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    
    Context context;
    String response = null;
    
    
    String uploadUrl = UsionApplication.softManagerUrl+"usionmrg/webs/interface/file/uploadlog";

    /**
     * Lazily creates a single shared instance.
     */
    public static CrashReporter getInstance()
    {
        if(instance == null)
            instance = new CrashReporter();
        return instance;
    }

    /**
     * Posts the text fields, then the files, as multipart/form-data with a random UUID boundary.
     * Each part is "--boundary", CRLF, headers, a blank line, content, CRLF. The body ends with
     * "--boundary--". Returns the body only on HTTP 200, otherwise an empty string.
     */
    private String postMultipart(String s, Map<String, String> map, Map<String, File> map1)
        throws IOException
    {
        String s1 = UUID.randomUUID().toString();
        HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
        httpurlconnection.setConnectTimeout(5000);
        httpurlconnection.setReadTimeout(5000);
        httpurlconnection.setDoInput(true);
        httpurlconnection.setDoOutput(true);
        httpurlconnection.setUseCaches(false);
        httpurlconnection.setRequestMethod("POST");
        httpurlconnection.setRequestProperty("connection", "keep-alive");
        httpurlconnection.setRequestProperty("Charset", "UTF-8");
        httpurlconnection.setRequestProperty("Content-Type", (new StringBuilder("multipart/form-data;boundary=")).append(s1).toString());
        StringBuilder stringbuilder = new StringBuilder();
        java.util.Map.Entry entry;
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); stringbuilder.append("\r\n"))
        {
            entry = (java.util.Map.Entry)iterator.next();
            stringbuilder.append("--");
            stringbuilder.append(s1);
            stringbuilder.append("\r\n");
            stringbuilder.append((new StringBuilder("Content-Disposition: form-data; name=\"")).append((String)entry.getKey()).append("\"\r\n").toString());
            stringbuilder.append("\r\n");
            stringbuilder.append((String)entry.getValue());
        }

        DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
        // getBytes uses the platform default charset.
        dataoutputstream.write(stringbuilder.toString().getBytes());
        // Every file part gets this same name, "<username>_<model>_<yyyy-MM-dd HH:mm>.txt",
        // whatever its map key or file.
        String s2 = (new StringBuilder(String.valueOf(ChatUtils.getUsername(context)))).append("_").append(Build.MODEL).append("_").append(DateUtils.formatNow("yyyy-MM-dd HH:mm")).append(".txt").toString().trim();
        java.util.Map.Entry entry1;
        for(Iterator iterator1 = map1.entrySet().iterator(); iterator1.hasNext(); dataoutputstream.write("\r\n".getBytes()))
        {
            entry1 = (java.util.Map.Entry)iterator1.next();
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append((new StringBuilder("--")).append(s1).append("\r\n").toString());
            stringbuilder1.append((new StringBuilder("Content-Disposition: form-data;name=\"")).append((String)entry1.getKey()).append("\"; filename=\"").append(s2).append("\"\r\n").toString());
            stringbuilder1.append((new StringBuilder("Content-Type: application/octet-stream")).append("\r\n").toString());
            stringbuilder1.append((new StringBuilder("Content-Transfer-Encoding: binary")).append("\r\n").toString());
            stringbuilder1.append("\r\n");
            Log.e("http", stringbuilder1.toString());
            dataoutputstream.write(stringbuilder1.toString().getBytes());
            FileInputStream fileinputstream = new FileInputStream((File)entry1.getValue());
            byte abyte0[] = new byte[1024];
            do
            {
                int i = fileinputstream.read(abyte0);
                if(i == -1)
                    break;
                dataoutputstream.write(abyte0, 0, i);
            } while(true);
            fileinputstream.close();
        }

        dataoutputstream.write((new StringBuilder("--")).append(s1).append("--\r\n").toString().getBytes());
        dataoutputstream.flush();
        dataoutputstream.close();
        String s3 = "";
        if(httpurlconnection.getResponseCode() == 200)
        {
            InputStream inputstream = httpurlconnection.getInputStream();
            s3 = StreamConverter.convertStreamToString(inputstream);
            inputstream.close();
        }
        httpurlconnection.disconnect();
        return s3;
    }

    /**
     * Keeps the previous default handler. It is called only when the throwable is null.
     */
    public final void init(Context context1)
    {
        context = context1;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * A non-null throwable always takes the report-and-kill path, even when a previous handler
     * exists.
     */
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean flag = false;
        
        if(throwable != null)
        {
            (new CrashToastThread(this,throwable)).start();
            flag = true;
        }
        if(!flag && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, throwable);
        } else
        {
            throwable.printStackTrace();
            // Services are stopped before the slow network upload.
            context.stopService(new Intent(context, XmppService.class));
            context.stopService(new Intent(context, MailService.class));
            StringWriter stringwriter = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwriter);
            throwable.printStackTrace(printwriter);
            for(Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1.getCause())
                throwable1.printStackTrace(printwriter);

            String s = stringwriter.toString();
            printwriter.close();
            ChatUtils.writeLog((new StringBuilder("出现异常:")).append(s).toString());
            StackTraceElement astacktraceelement[] = throwable.getStackTrace();
            for(int i = 0; i < astacktraceelement.length; i++)
                ChatUtils.writeLog(astacktraceelement[i].toString());

            // upload the error log, signed with its md5
            try
            {
            		HashMap<String, String> hashMap = new HashMap<String, String>();
            		HashMap<String, File> hashMap1 = new HashMap<String, File>();
            		File file = new File(UsionApplication.errorLogPath);
            		
            		String md5 = SignUtil.getFileMd5(file);
            		
            		// The signature covers the fixed key followed by the file MD5, so it changes
            		// whenever the log content changes.
            		hashMap.put("sign", SignUtil.sign("YOUR_SIGN_KEY"+md5));
            		hashMap.put("md5", md5);
            		
            		hashMap1.put("file", file);
            		
            		response = postMultipart(uploadUrl, hashMap, hashMap1);
            		Log.e("result",response);
            		try
                    {
                        // Keeps the crash toast visible for about 2 s before the process is
                        // killed.
                        Thread.sleep(2000L);
                    }
                    catch(InterruptedException e)
                    {                  
                    	Log.e("CatchExcep", "error : ", e);
                    }
                    try {
                    	if(response != null){
								JSONObject josdata = new JSONObject(response);
								boolean logResult = josdata.optBoolean("result");
								// The log file is deleted only when the server JSON says result
								// true. Otherwise it stays on disk.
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

            ActivityStack.getInstance();
            ActivityStack.finishActivitiesUntil(null);
            // Activities are finished first, then the process is killed, so nothing runs after
            // this handler.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
