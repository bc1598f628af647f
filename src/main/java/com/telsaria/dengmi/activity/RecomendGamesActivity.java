package com.telsaria.dengmi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class RecomendGamesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamelist);

        ListView list = findViewById(R.id.listgame);
        // The four keys are matched in order to the four view ids; the "pkgName" entry in each map
        // is not shown and only serves the click handler.
        list.setAdapter(new SimpleAdapter(this, getGameList(), R.layout.gameitems, new String[]{
                "txtName", "txtStar", "txtDownload", "imggame"}, new int[]{R.id.txtGameName,
                R.id.txtGameStar, R.id.txtGameDownload, R.id.imggame}));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                String item = "market://details?id=" + ((Map) adapter.getItemAtPosition(position)).get("pkgName");
                Uri uri = Uri.parse(item);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no activity handles the market link. The notice cannot be closed
                    // by back or by touching outside, so the handler below is what removes it
                    // after 2000 ms.
                    final AlertDialog alertDialog = new AlertDialog.Builder(RecomendGamesActivity.this)
                            .setTitle(getString(R.string.tips))
                            .setMessage(getString(R.string.store_not_installed1))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setCancelable(false)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Walks the parser event by event until END_DOCUMENT and turns each matching start tag into
     * one row map, keeping document order.
     */
    private List<Map<String, Object>> getGameList() {
        List<Map<String, Object>> ret = new ArrayList<>();
        Map<String, Object> item = null;
        XmlResourceParser parser = getResources().getXml(R.xml.apps);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        // Only start tags whose name ends in "app" produce a row. Attributes
                        // missing on such a tag are stored as null.
                        if (parser.getName().endsWith("app")) {
                            item = new HashMap<>();
                            item.put("txtName", parser.getAttributeValue(null, "name"));
                            item.put("txtStar", parser.getAttributeValue(null, "praisedRate"));
                            item.put("txtDownload", parser.getAttributeValue(null, "download"));
                            // The drawable is stored as the int resource id that CommonUtil
                            // returns for the drawableName attribute, which is what the adapter
                            // needs for the image view.
                            int resId = CommonUtil.getResourceId(parser.getAttributeValue(null, "drawableName"));
                            item.put("imggame", resId);
                            item.put("pkgName", parser.getAttributeValue(null, "pkgName"));
                            ret.add(item);
                        }
                    // A START_TAG case falls through to this break, so text and end tags are
                    // simply skipped.
                    case XmlResourceParser.TEXT:
                        break;
                    case XmlResourceParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a parse error too, so the list holds the rows read before the error.
        parser.close();
        return ret;
    }

}
