/*
 * Shows the grid of themes and opens the one tapped. On every resume it rereads the saved
 * selection from THEME_PREFS and starts LoadThemesTask. The task shows the host's progress dialog,
 * lists the asset albums and then the local theme folders off the UI thread, and hands the list to
 * a new ThemeAdapter. Taps on asset themes open SingleThemeApplyActivity, at times after a
 * two-second ad dialog, and taps on local themes open DownloadedSingleThemeApplyActivity.
 */
package com.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.AdDialog;
import latest.extremegedget.myphotokeyboard.DownloadedSingleThemeApplyActivity;
import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.MyApplication;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SingleThemeApplyActivity;
import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThemeFragment extends Fragment {
    /**
     * A field rather than a local, so the delayed runnables can start it after the ad dialog
     * closes.
     */
    private Intent pendingIntent;
    GridView gridView;
    ThemeAdapter adapter;
    View rootView;
    LinearLayout slideLayout;
    ImageView slideImage;
    private AdDialog adDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String prefsName="THEME_PREFS";
    String selectedPath;
    ImageButton selectedButton;
    boolean allSelected;
    boolean onlineSelected;
    ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();
    int position=0,screenHeight,screenWidth,folderPosition;
    String[] folderNames;
    boolean loading=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.offlline_freg_green,container, false);
        adDialog=new AdDialog(getActivity(), "Showing Ad...");
        slideLayout=rootView.findViewById(R.id.slide_lay);
        slideImage=rootView.findViewById(R.id.img_slide_theme);
        selectedButton=rootView.findViewById(R.id.btn_selected_theme);
        prefs=ListThemeActivityGreen.activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
        selectedPath= prefs.getString("selectedTheme", "0beauty_girl");
        onlineSelected=prefs.getBoolean("onlineThemeSelected", false);
        allSelected=prefs.getBoolean("isSelectedAll", false);
        folderPosition=getActivity().getIntent().getIntExtra("folderPosition", 0);
        if(onlineSelected)
        {
            selectedPath=prefs.getString("packName", ListThemeActivityGreen.activity.getPackageName());
        }
        else {
            selectedPath="file:///android_asset/albums/"+prefs.getString("folderName","0beauty_girl")+".webp";
        }
        gridView = rootView.findViewById(R.id.gridView1);
        // The tighter horizontal and larger vertical spacing apply only when the screen is over
        // 1000 px wide and over 1900 px tall: 1080 x 1920 qualifies, 1080 x 1800 does not.
        if(screenWidth > 1000 && screenHeight > 1900)
        {
            gridView.setHorizontalSpacing(KeyboardHelper.dpToPx(getActivity().getApplicationContext(), -8));
            gridView.setVerticalSpacing(KeyboardHelper.dpToPx(getActivity().getApplicationContext(), 18));
        }
        selectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        // Rereads the selection on each resume, so a theme chosen in another screen gets its check
        // mark on return; staticTheme is copied into KeyboardHelper, where applyAdapter reads it.
        if(prefs != null)
        {
            selectedPath=prefs.getString("selectedTheme", "0beauty_girl");
            onlineSelected=prefs.getBoolean("onlineThemeSelected",false);
            if(onlineSelected)
            {
                selectedPath=prefs.getString("packName", ListThemeActivityGreen.activity.getPackageName());
            }
            else {
                selectedPath="file:///android_asset/albums/"+prefs.getString("folderName","0beauty_girl")+".webp";
            }
            KeyboardHelper.staticTheme=prefs.getBoolean("staticTheme", false);
        }

        // On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool
        // executor is named to let this load run alongside other tasks.
        if (KeyboardHelper.honeycombOrLater)
            new LoadThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        else
            new LoadThemesTask().execute(new String[0]);
        super.onResume();
    }
    /**
     * Also serves as the grid's click listener, so clicks read the list and the folder names that
     * the task filled in.
     */
    private class LoadThemesTask extends AsyncTask<Object, Void, Object> implements AdapterView.OnItemClickListener
    {
        @Override
        protected Object doInBackground(Object... params) {
            // Both callers pass a String[], which Java passes as the varargs array itself, so the
            // cast holds; loadThemes never reads its contents.
            return loadThemes((String[])params);
        }
        @Override
        protected void onPostExecute(Object result) {
            applyAdapter((ArrayList<ThemeItem>) result);
        }
        @Override
        protected void onPreExecute() {
            ListThemeActivityGreen.activity.showProgressDialog();
            gridView.setEnabled(false);
            super.onPreExecute();
        }
        protected ArrayList<ThemeItem> loadThemes(String... folderName){
            // A new list each load: the grid keeps showing its list until applyAdapter.
            ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();
            try {
                ListThemeActivityGreen.activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                ListThemeActivityGreen.activity.getPackageName();
            } catch (Exception e1) {
            }
            try {
                // folderNames is a field because onItemClick indexes it by grid position; asset
                // items are added first and in this order, so position i maps to folderNames[i].
                folderNames=listAssets("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (String name : folderNames) {
                themeItems.add(new ThemeItem("file:///android_asset/albums/" + name, true));
            }
            if(countLocalFolders() > 0)
            {
                ArrayList<String> list = listLocalThemePaths();
                for (int i=0; i < list.size(); i++) {
                    themeItems.add(new ThemeItem(list.get(i),false));
                }
            }
            return themeItems;
        }

        public int countLocalFolders()
        {
            File mainDir=new File(KeyboardHelper.sdPath);
            int count = 0;
            if (mainDir.exists() && mainDir.isDirectory() && mainDir.listFiles() != null)
            {
                for(File f : mainDir.listFiles())
                {
                    if(f.isDirectory())
                        count++;
                }
            }

            return count;
        }

        /**
         * Expects each subfolder to hold an image named after it, so folder 'foo' yields
         * '<root>/foo/foo.webp'; whether that file exists is not checked.
         */
        private ArrayList<String> listLocalThemePaths() {
            ArrayList<String> paths = new ArrayList<String>();
            File mainDir=new File(KeyboardHelper.sdPath);
            if (mainDir.exists() && mainDir.isDirectory() && mainDir.listFiles() != null) {
                for(File f : mainDir.listFiles())
                {
                    if(f.isDirectory()){
                        paths.add(mainDir.getAbsolutePath()+"/"+f.getName()+"/"+f.getName()+".webp");
                    }
                }
            }

            return paths;
        }

        /**
         * Runs on the UI thread. With staticTheme set, selectedPath becomes the fixed string
         * 'Static Selected' before the adapter compares it with each cell; the next onResume reads
         * the saved value again.
         */
        protected void applyAdapter(ArrayList<ThemeItem> result) {

            if(KeyboardHelper.staticTheme)
            {
                selectedPath = "Static Selected";
            }

            // The fragment's themeItems becomes the list the task returned, which the adapter shows.
            themeItems = result;
            adapter=new ThemeAdapter(ListThemeActivityGreen.activity, themeItems,selectedPath);
            gridView.setAdapter(adapter);
            // Re-enables the grid that onPreExecute disabled, so taps are ignored only while a
            // load is running.
            gridView.setEnabled(true);
            gridView.setOnItemClickListener(this);
            ListThemeActivityGreen.activity.dismissProgressDialog();
            super.onPostExecute(result);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try{
                // The counter is global and incremented on every click. The ad dialog runs on the
                // first asset click that finds it at 3 or more, and that also resets it.
                KeyboardHelper.themeTapCount++;
                // Reads the list set by the last applyAdapter call, which matches what the grid
                // shows.
                ThemeItem item = themeItems.get(position);
                if(item.fromAssets)
                {
                    pendingIntent = new Intent(getActivity(), SingleThemeApplyActivity.class);
                    pendingIntent.putExtra("folderName", folderNames[position]);
                    pendingIntent.putExtra("folderPosition", position);
                    if (KeyboardHelper.themeTapCount>=3) {
                        KeyboardHelper.themeTapCount=0;
                        // An ADS value of 1 picks one ad call and anything else picks the other.
                        // Both paths show the dialog, then after 2000 ms close it, start the theme
                        // screen and request the ad.
                        if(PrefManager.getValue(PrefKey.ADS)==1)
                        {
                            adDialog.show();
                            // Handler() binds here to the UI thread running the click, so the
                            // runnable also runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adDialog.dismiss();
                                    startActivity(pendingIntent);
                                    MyApplication.showFacebookAd();
                                }
                            }, 2000);
                        }else
                        {
                            adDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adDialog.dismiss();
                                    startActivity(pendingIntent);
                                    MyApplication.showAdmobAd();
                                }
                            }, 2000);
                        }
                    }else{
                        startActivity(pendingIntent);
                    }
                }
                else
                {
                    pendingIntent=new Intent(getActivity(), DownloadedSingleThemeApplyActivity.class);
                    // For local themes, the .webp file path is sent under the packName key.
                    pendingIntent.putExtra("packName", item.path);
                    startActivity(pendingIntent);
                }
            }catch(Exception e){}
        }
    }
    /**
     * Returns the entry names directly under the asset path, using the host activity's
     * AssetManager; an IOException reaches the caller.
     */
    private String[] listAssets(String assetPath) throws IOException {
        AssetManager mgr=ListThemeActivityGreen.activity.getAssets();
        return mgr.list(assetPath);
    }
}
