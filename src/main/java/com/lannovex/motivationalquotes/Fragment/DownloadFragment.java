/*
 * Lists the files saved in the MotivationalQuotes folder on external storage and shows their paths
 * through ImageAdapter. onCreateView inflates the layout into view; onActivityCreated first fills
 * imagePaths with getFromSdcard, then finds the views, builds the adapter over imagePaths and
 * shows either the list or notxt. The folder is read once, in onActivityCreated, so files added
 * while the fragment stays created do not appear.
 */
package com.lannovex.motivationalquotes.Fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovex.motivationalquotes.Adapter.ImageAdapter;
import com.lannovex.motivationalquotes.DatabaseHandler;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.lannovex.motivationalquotes.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {

    View view;
    int id;
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    ImageAdapter imgAdapter;
    RecyclerView detailRecycler;
    ArrayList<FragmentItem> frgItem =  new ArrayList<>();
    File[] listFile;
    /**
     * Filled by getFromSdcard and given to the adapter, which reads this same list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    TextView notxt;
    public DownloadFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept so onActivityCreated can find the recycler and notxt inside it.
        view = inflater.inflate(R.layout.fav_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            dbHandler = new DatabaseHandler(getActivity(),"gqs");
            db = dbHandler.getReadableDatabase();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Runs before the adapter is built and before the size check, so both see the full
            // path list.
            getFromSdcard();
            detailRecycler = view.findViewById(R.id.detail_recycler_view);
            notxt = view.findViewById(R.id.notxt);
            detailRecycler.setHasFixedSize(true);
            detailRecycler.setLayoutManager(linearLayoutManager);
            imgAdapter = new ImageAdapter(getActivity(), imagePaths);
            // Decided once: an empty or absent folder hides the list and shows notxt.
            if(imagePaths.size() > 0)
            {
                detailRecycler.setVisibility(View.VISIBLE);
                detailRecycler.setAdapter(imgAdapter);
                imgAdapter.notifyDataSetChanged();
                notxt.setVisibility(view.GONE);
            }
            else
            {
                notxt.setVisibility(view.VISIBLE);
                detailRecycler.setVisibility(view.GONE);
            }

            // Turning nested scrolling off lets an enclosing scrolling parent handle the scroll.
            detailRecycler.setNestedScrollingEnabled(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists the absolute path of every entry in the folder, without filtering by file type.
     * imagePaths is cleared first, so a second call lists every path once.
     */
    public void getFromSdcard()
    {
        try {
            imagePaths.clear();
            File file= new File(Environment.getExternalStorageDirectory(),"MotivationalQuotes");
            // If the folder does not exist, nothing is added and the empty message is shown.
            if (file.isDirectory())
            {
                // listFiles returns null on an I/O error; the loop then throws, the catch prints
                // it and imagePaths stays empty. Entry order is whatever the file system returns.
                listFile = file.listFiles();
                for (int i = 0; i < listFile.length; i++)
                {
                    imagePaths.add(listFile[i].getAbsolutePath());
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
