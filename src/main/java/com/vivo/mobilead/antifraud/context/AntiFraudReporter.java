/*
 * Builds a report of a thrown exception: it fills a ReportData with values from StringDecryptor,
 * the OS release and model from Build, an id and a token from the static option, and three device
 * identifiers from DeviceIdManager, then attaches a length-capped stack trace. reportException
 * serializes that record twice, once as JSON and once through HashUtil serialize and encode, and
 * wraps both in a JSON request body returned as a string. The single instance is created lazily
 * through InstanceHolder, and the option is captured once, when that instance is constructed.
 */
package com.vivo.mobilead.antifraud.context;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.data.ReportData;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.util.HashUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public final class AntiFraudReporter {
    
    /**
     * Read from the static option once, in the constructor; if that static is reassigned later
     * this instance keeps the old object, and if it was null at first use no id or token is ever
     * reported.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private AntiFraudReporter() {
        this.vivoOption = VivoAntiFraud.option;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, and class initialization runs only once even across threads.
     */
    public static final class InstanceHolder {
        
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private InstanceHolder() {
        }

        public static AntiFraudReporter getInstance() {
            return INSTANCE;
        }
    }

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the common fields; the id and token stay unset when no option was captured.
     */
    private ReportData createBaseReport() {
        ReportData baseData = new ReportData();
        
        baseData.setAppId(StringDecryptor.decode(new byte[]{}, 92));
        baseData.setSdkVersion(StringDecryptor.decryptString(new byte[]{}, 118));
        baseData.setChannel(StringDecryptor.decode(new byte[]{}, 170));
        
        baseData.setOsVersion(Build.VERSION.RELEASE);
        baseData.setDeviceModel(Build.MODEL);
        
        if (vivoOption != null) {
            baseData.setVivoId(vivoOption.getVivoId());
            baseData.setVivoToken(vivoOption.getVivoToken());
        }
        
        baseData.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
        baseData.setOaid(DeviceIdManager.getInstance().getOaid());
        baseData.setUdid(DeviceIdManager.getInstance().getUdid());
        return baseData;
    }

    /**
     * Returns "" for a null throwable or when writing fails, so callers always get a string.
     */
    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = throwable;
            // Prints the trace of the throwable and then of every cause in turn
            do {
                t.printStackTrace(pw);
                t = t.getCause();
            } while (t != null);
            pw.close();
            String fullTrace = sw.toString();
            // Example: a 10000-char trace is cut to its first 4096 chars, while a 3000-char trace
            // is returned whole.
            int maxLength = 4096;
            if (fullTrace.length() > maxLength) {
                return fullTrace.substring(0, maxLength);
            }
            return fullTrace;
        } catch (Exception e) {
            return "";
        }
    }

    public final String reportException(Throwable throwable) {
        try {
            // Builds the record field by field rather than through createBaseReport, using its own
            // decoder inputs for the first three fields.
            ReportData reportData = new ReportData();
            
            reportData.setAppId(StringDecryptor.decode(new byte[]{}, 206));
            reportData.setSdkVersion(StringDecryptor.decode(new byte[]{}, 99));
            reportData.setChannel(StringDecryptor.decryptString(new byte[]{}, 8));
            
            reportData.setOsVersion(Build.VERSION.RELEASE);
            reportData.setDeviceModel(Build.MODEL);
            
            if (vivoOption != null) {
                reportData.setVivoId(vivoOption.getVivoId());
                reportData.setVivoToken(vivoOption.getVivoToken());
            }
            
            reportData.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
            reportData.setOaid(DeviceIdManager.getInstance().getOaid());
            reportData.setUdid(DeviceIdManager.getInstance().getUdid());
            
            String stackTraceStr = stackTraceToString(throwable);
            reportData.setStackTrace(stackTraceStr);
            
            String data = HashUtil.serialize(reportData).toString();
            // getBytes() uses the platform default charset, so the encoded payload depends on it
            // for any non-ASCII text in the trace.
            String data64 = HashUtil.encode(data.getBytes());
            
            JSONObject requestBody = new JSONObject();
            
            requestBody.put(StringDecryptor.decode(new byte[]{}, 250), reportData.toJson());
            requestBody.put(StringDecryptor.decryptString(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 27));
            
            // When no option was captured, the token entry is left out entirely rather than
            // written with a null value.
            if (this.vivoOption != null) {
                requestBody.put(StringDecryptor.decryptString(new byte[]{}, 138), this.vivoOption.getVivoToken());
            }
            
            // The remaining entries are a constant 1, the encoded payload and two empty strings.
            requestBody.put(StringDecryptor.decryptString(new byte[]{}, 68), 1);
            requestBody.put(StringDecryptor.decode(new byte[]{}, 17), data64);
            requestBody.put(StringDecryptor.decryptString(new byte[]{}, 202), "");
            requestBody.put(StringDecryptor.decryptString(new byte[]{}, 124), "");
            
            return requestBody.toString();
        } catch (Throwable th) {
            return th.toString();
        }
    }
}
