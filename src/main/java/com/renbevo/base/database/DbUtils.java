/*
 * Holds the database file name, version, table names and target directory used by the database
 * code, along with three static helpers. CopyDB copies the bundled database asset into that
 * directory when the target file is missing or empty. Log sends debug output only while LogShow is
 * on. convertDateFormat turns epoch milliseconds into a display string: the time alone for today,
 * and the month and day on a line above the time for other days.
 */
package com.renbevo.base.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DbUtils{

    /**
     * Public and mutable, and read on every Log call; setting it to false silences all DbUtils.Log
     * output.
     */
    public static boolean LogShow = true;

    public static final String DATABASE_NAME = "youtube.db";

    public static final int DATABASE_VERSION = 1;

    public static final String POSTS = "POSTS";

    public static final String PUBLIC_CHATS = "PUBLIC_CHATS";

    /**
     * Absolute directory that CopyDB creates when missing and writes the asset into.
     */
    public static final String ROOT_DIR = "/data/data/com.renbevo.hanfood/databases/";

    /** DB 복사 */
    public static void CopyDB(Context _context) {
        File file = new File(ROOT_DIR);    //데이터베이스 파일 저장할 폴더
        if(!file.exists()){
            file.mkdirs();
        }
        AssetManager assetManager = _context.getResources().getAssets();
        File outFile = new File(ROOT_DIR + DATABASE_NAME);  //데이터베이스 파일 저장할 경로
        InputStream is;
        FileOutputStream fo;
        long filesize=0;
        try {
            is =  assetManager.open(DATABASE_NAME, AssetManager.ACCESS_BUFFER);   //데이터베이스 읽어올 경로
            // The buffer is sized from available() and filled by a single read call.
            filesize = is.available();
            // File.length() returns 0 for a missing file, so a missing or empty target is copied.
            // Any existing non-empty file is left as it is.
            if( outFile.length() <= 0){
                byte [] tempdata = new byte[(int)filesize];
                is.read(tempdata);
                is.close();
                outFile.createNewFile();
                fo = new FileOutputStream(outFile); //파일을 생성하고 데이터베이스 파일 저장
                try {
                    fo.write(tempdata);
                } catch (IOException e) {
                    // A failed write leaves no partial file behind, so the next call copies again.
                    outFile.delete();
                    throw e;
                } finally {
                    fo.close();
                }
            } else {
                is.close();
            }
        } catch (IOException e1) {
            // Any IOException, including one from opening the asset, ends the method with no
            // signal to the caller.
            return;
        }
    }

    /** 로그 출력 */
    public static void Log(String pTitle, String pMsg) {
        if (LogShow) {
            Log.d(pTitle,pMsg);
        }
    }

    /** 시간변환 */
    public static String convertDateFormat(long pDateLong) {
        long date = pDateLong;
        String resultDate = "";
        SimpleDateFormat simpleDateFormat;
        // Zero returns the empty string.
        if (date == 0) {
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            int day = cal.get(Calendar.DATE);
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            Calendar calendar = Calendar.getInstance();
            int day1 = calendar.get(Calendar.DATE);
            int month1 = calendar.get(Calendar.MONTH) + 1;
            int year1 = calendar.get(Calendar.YEAR);
            boolean isToday = false;
            // Compares day, month and year with the current time in the default time zone. A match
            // means only the time is shown.
            if (day == day1 && month == month1 && year == year1) {
                isToday = true;
            }
            Date date_ = new Date(date);
            if (isToday) {
                // A Korean default language uses Locale.KOREA for the AM/PM marker; every other
                // language uses Locale.US. For example, 15:05 today gives "PM 03:05" in the US
                // locale, because the marker comes first in the pattern.
                switch (Locale.getDefault().getLanguage()) {
                    case "ko":
                        simpleDateFormat = new SimpleDateFormat("a hh:mm", Locale.KOREA);
                    break;
                    default:
                        simpleDateFormat = new SimpleDateFormat("a hh:mm", Locale.US);
                        break;
                }
            } else {
                switch (Locale.getDefault().getLanguage()) {
                    case "ko":
                        simpleDateFormat = new SimpleDateFormat("MM/dd\na hh:mm", Locale.KOREA);
                        break;
                    default:
                        simpleDateFormat = new SimpleDateFormat("MM/dd\na hh:mm", Locale.US);
                        break;
                }
            }
            resultDate = simpleDateFormat.format(date_);
        }
        return resultDate;
    }
}
