/*
 * Fills a grid from the "artid" strings in the Pet.json asset and offers to share the text of
 * whichever cell is tapped. onCreateView loads the asset through loadJson, walks its "artInfo"
 * array, collects each entry's "artid" into artIds and hands that list to an ArtGridAdapter. A tap
 * reads the text the cell displays and opens a fresh dialog whose close, share, WhatsApp and copy
 * buttons each get a listener holding that text or the dialog. Copy and WhatsApp close the dialog
 * after acting, while share leaves it open.
 */
package com.example.slidingtab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.FencyTextState;
import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetArtFragment extends Fragment {

    GridView gridView;

    ArtGridAdapter adapter;
    ArrayList<String> artIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_art, container, false);
        gridView = v.findViewById(R.id.gridView1);
        // A static value shared across the app; the Valentine and Weather fragments write the same
        // 1 when their views are created.
        FencyTextState.mode =1;

        // onCreateView can run again for the same fragment instance, and artIds is a field, so
        // without this the ids would be appended a second time.
        artIds.clear();
        try {
            JSONObject obj = new JSONObject(loadJson());
            // A missing or non-array "artInfo" throws into the catch below, and the grid is then
            // built from an empty list.
            JSONArray m_jArry = obj.getJSONArray("artInfo");


            for (int i = 0; i < m_jArry.length(); i++){
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("artid"));
                // An entry without "artid" throws here, so only the ids read before it reach the
                // grid.
                artIds.add(jo_inside.getString("artid"));


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new ArtGridAdapter(getActivity(),artIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PetItemClickListener());

        return v;
    }

    /**
     * Reads all of Pet.json in one read into a buffer sized by available() and decodes it as
     * UTF-8; on IOException it logs the trace and returns null.
     */
    public String loadJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("Pet.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    class PetItemClickListener implements AdapterView.OnItemClickListener{


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The text comes from the tapped cell's own view, not from artIds, so the dialog acts
            // on exactly what the cell shows.
            String text= ((TextView) view.findViewById(R.id.textView)).getText().toString();
            if(text==null)
                Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
            else{
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.share_dialog);
                // Lets the back key close the dialog as well as the close button.
                dialog.setCancelable(true);

                ImageView cancel = dialog.findViewById(R.id.iv_close) ;
                ImageView whatsapp = dialog.findViewById(R.id.btn_whatsapp) ;
                ImageView share = dialog.findViewById(R.id.btn_share_dialog) ;
                ImageView copy = dialog.findViewById(R.id.btn_copy_dialog) ;
                copy.setOnClickListener(new PetCopyListener(text,dialog));
                whatsapp.setOnClickListener(new PetWhatsAppListener(text,dialog));
                // The share listener gets no dialog, so the dialog stays open after sharing.
                share.setOnClickListener(new PetShareListener(text));
                cancel.setOnClickListener(new PetDismissListener(dialog));

                dialog.show();
            }
        }


        /**
         * Each listener holds the text or dialog from the tap that created it, so one tap's
         * buttons never act on another tap's data.
         */
        class PetDismissListener implements View.OnClickListener {
            final Dialog dialog;

            PetDismissListener( Dialog dialog) {
                this.dialog=dialog;
            }

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }

        class PetShareListener implements View.OnClickListener {
            final String shareText;

            PetShareListener(String text) {
                this.shareText=text;
            }

            @Override
            public void onClick(View view) {
                ShareUtils.shareText(getActivity(),shareText);
            }
        }

        class PetWhatsAppListener implements View.OnClickListener {
            final String text;
            final Dialog dialog;

            PetWhatsAppListener( String text, Dialog dialog) {
                this.text = text;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                // The dismiss follows the WhatsApp call, so the dialog closes once ShareUtils
                // returns.
                ShareUtils.shareToWhatsApp(getActivity(),text);
                dialog.dismiss();
            }
        }

        class PetCopyListener implements View.OnClickListener {
            final String text;
            final Dialog dialog;

            PetCopyListener( String text, Dialog dialog) {
                this.text = text;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                ShareUtils.copyToClipboard(getActivity(),text);
                Toast.makeText(getActivity(),"Coppied to clipboard",Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        }

    }
}
