/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), which no Maven registry serves.
 * Reading an ID card is done by Baidu's online OCR service, which cannot be reached from here.
 * The stand-in reads nothing off the picture: it answers with the fields printed on the card as a
 * small text file beside the picture named by the system property "ocr.image" (that name plus
 * ".txt", one "field: value" a line, fields named as in IDCardResult: name, gender, ethnic,
 * address, idNumber, issueAuthority, signDate, expiryDate). With no picture to read or no such
 * file it answers onError, saying the service is not available. Answers come on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OCR {

    /** Error code of a service that is not available. */
    private static final int SERVICE_NOT_AVAILABLE = 283504;

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The licence text for the on-device camera helper; there is none here. */
    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final IDCardResult result = read(params.getImageFile(), System.getProperty("ocr.image"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onResult(result);
                } else {
                    listener.onError(new OCRError(SERVICE_NOT_AVAILABLE,
                            "The OCR service is not available here"));
                }
            }
        });
    }

    /** The card's fields from the picture's text file, or null when there is no picture or no such file. */
    private static IDCardResult read(File image, String picture) {
        if (image == null || !image.isFile() || picture == null) return null;
        File fields = new File(picture + ".txt");
        if (!fields.isFile()) return null;
        IDCardResult result = new IDCardResult();
        try {
            for (String line : Files.readAllLines(fields.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                Word word = new Word();
                word.setWords(line.substring(colon + 1).trim());
                Field field = IDCardResult.class.getDeclaredField(line.substring(0, colon).trim());
                field.setAccessible(true);
                field.set(result, word);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
