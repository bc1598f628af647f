/*
 * Reads and updates the question table of the current encrypted database. Each method opens its
 * own connection through DBUtil.getSQLiteDatabase and closes it before returning. Besides stage
 * counts, progress and single stages, it builds the 24-letter tile set for a puzzle: the answer's
 * characters mixed with distinct characters from unrelated answers.
 */
package com.telsaria.dengmi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaria.dengmi.util.SharedPrefers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

public class DengmiDao {

    public int getTotalCount(Context context) {
        // Fallback reported when the count query yields no row.
        int ret = 710;
        SQLiteDatabase database = DBUtil.getSQLiteDatabase(context);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("count", ret + "");
        String sql = "select count(*) from " + SharedPrefers.sqlTableName;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            map.put("count", cursor.getString(0));
        }
        cursor.close();
        database.close();
        return Integer.parseInt((String) map.get("count"));
    }

    public int getCurId(Context context) {
        SQLiteDatabase database = DBUtil.getSQLiteDatabase(context);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cur_id", "0");
        Cursor cursor = null;
        try {
            // Highest id with ispass=1. When nothing is passed or the query fails, 0 is returned.
            cursor = database.rawQuery("select max(id) from " + SharedPrefers.sqlTableName + " group by ispass having ispass=1", null);
            while (cursor.moveToNext()) {
                map.put("cur_id", cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cursor) {
            cursor.close();
        }
        database.close();
        return Integer.parseInt((String) map.get("cur_id"));
    }

    public Map<String, Object> getSpecItem(Context context, int id) {
        Map<String, Object> map = new HashMap<>();
        SQLiteDatabase database = DBUtil.getSQLiteDatabase(context);
        // Columns are read by position, so the table's column order must be id, content, answer,
        // exp, ispass. An unknown id gives an empty map.
        Cursor cursor = database.rawQuery("select * from " + SharedPrefers.sqlTableName + " where id=?", new String[]{id + ""});

        while (cursor.moveToNext()) {
            map.put("id", cursor.getString(0));
            map.put("content", cursor.getString(1));
            map.put("answer", cursor.getString(2));
            map.put("exp", cursor.getString(3));
            map.put("ispass", cursor.getString(4));
        }
        cursor.close();
        database.close();
        return map;
    }

    public List<String> getSpecGridItems(Context context, String answer) {
        SQLiteDatabase database = DBUtil.getSQLiteDatabase(context);
        List<String> list = new ArrayList<>();

        // Keeps only other answers sharing no character with this answer, so the distractor tiles
        // never duplicate an answer character.
        Cursor cursor = database.rawQuery("select answer from " + SharedPrefers.sqlTableName + " where answer<>?", new String[]{answer});
        while (cursor.moveToNext()) {
            boolean sharesNoChar = true;
            for (int i = 0; i < answer.length(); i++) {
                if (cursor.getString(0).contains(answer.substring(i, i + 1))) {
                    sharesNoChar = false;
                    break;
                }
            }
            if (sharesNoChar) {
                list.add(cursor.getString(0));
            }
        }
        cursor.close();
        database.close();
        StringBuffer stringBuffer = new StringBuffer();
        // Adds random unused answers, removing repeated characters after each one, until
        // distractors plus answer reach 24. For a 4-character answer that needs at least 20
        // distinct distractor characters.
        while ((stringBuffer.length() + answer.length()) < 24) {
            int random = new Random().nextInt(list.size());
            if (!list.get(random).equals(answer)) {
                stringBuffer.append(list.get(random));
                list.remove(random);
            }
            stringBuffer = getRepeatCharsWiped(stringBuffer);
        }
        // Trims the distractors to exactly 24 minus the answer length, e.g. 20 for a 4-character
        // answer, then appends the answer so 24 characters result.
        String temp = stringBuffer.substring(0, 24 - answer.length()) + answer;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < temp.length(); i++) {
            items.add(temp.substring(i, i + 1));
        }
        // Shuffles the single-character tiles so the answer's position is hidden.
        Collections.shuffle(items);
        return items;
    }

    //去除字符串重复字
    private StringBuffer getRepeatCharsWiped(StringBuffer stringBuffer) {
        // Keeps the first occurrence of each character in order: "abca" becomes "abc".
        List<Character> temp = new LinkedList<Character>();
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < stringBuffer.length(); i++) {
            char c = stringBuffer.charAt(i);
            if (!temp.contains(c)) {
                ret.append(c);
                temp.add(c);
            }
        }
        return ret;
    }

    /**
     * Only the given stage is marked passed, unlike DBUtil's migration, which marks a whole range.
     */
    public void setCurLevelPass(Context context, int id) {
        SQLiteDatabase database = DBUtil.getSQLiteDatabase(context);
        ContentValues cv = new ContentValues();
        cv.put("ispass", 1);
        database.update(SharedPrefers.sqlTableName, cv, "id=?", new String[]{id + ""});
        database.close();
    }
}
