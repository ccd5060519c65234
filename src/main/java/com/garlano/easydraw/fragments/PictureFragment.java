/*
 * Lists image paths in a grid. Mode 2 queries the device's MediaStore images through a
 * CursorLoader, newest id first. Modes 0 and 1 list the "emotions" or "characters" asset folders
 * on a background AsyncTask. Both routes end in showGrid, which swaps the loading view for the
 * grid and refills PhotoAdapter from the paths field. Thumbnails load through the application's
 * ImageLoader, whose memory cache is cleared in onDestroy.
 */
package com.garlano.easydraw.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.garlano.easydraw.EasyDrawApplication;
import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.PhotoAdapter;
import com.garlano.easydraw.adapter.PhotoAdapter.OnPhotoClickListener;
import com.garlano.easydraw.util.ImageStorage;
import com.garlano.easydraw.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtano.imageloader.core.support.ScrollPauseListener;

import java.util.ArrayList;

/**
 * 显示图片列表的Fragment
 */
public class PictureFragment extends androidx.fragment.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = PictureFragment.class.getSimpleName();

    // 当前模式
    private int mode = -1;

    private OnPhotoClickListener listener;
    private Context context;
    private GridView gridView;
    private PhotoAdapter adapter;
    private ImageLoader imageLoader;
    private ArrayList<String> paths;
    private View loadingView;

    /**
     * Used when the framework re-creates the fragment, for example after a rotation: the mode
     * comes back from the arguments and the listener is the activity.
     */
    public PictureFragment() {
        imageLoader = EasyDrawApplication.getImageLoader();
        paths = new ArrayList<String>();
    }

    public PictureFragment(int mode, OnPhotoClickListener listener) {
        // Chaining here gives both constructors a loader and a non-null paths list.
        this();
        Logger.info(TAG, "" + mode);
        this.listener = listener;
        this.mode = mode;
        Bundle arg = new Bundle();
        arg.putInt("mode", mode);
        setArguments(arg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, null);
        loadingView = view.findViewById(R.id.fragment_pictures_loading);
        gridView = (GridView) view.findViewById(R.id.fragment_pictures_list);
        adapter = new PhotoAdapter(context, paths, imageLoader, listener);
        gridView.setAdapter(adapter);
        ScrollPauseListener pauseOnScrollListener = new ScrollPauseListener(imageLoader, true, true);
        gridView.setOnScrollListener(pauseOnScrollListener);
        return view;
    }

    /**
     * Clears both the adapter items and paths, so a reload starts from an empty list.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        adapter.clearItems();
        paths.clear();
    }

    /**
     * Replaces the adapter's items with the current paths list, which both loaders may have
     * swapped for a new instance.
     */
    private void showGrid() {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter.clearItems();
        adapter.addItems(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mode = getArguments().getInt("mode");
        // Without a constructor listener, the host activity must implement OnPhotoClickListener,
        // or this cast throws ClassCastException.
        if (listener == null) listener = (OnPhotoClickListener) context;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // initLoader calls this from onActivityCreated, after onCreateView has built loadingView
        // and the adapter.
        showLoading();
        String[] projection = {Media.DATA, Media._ID};
        return new CursorLoader(context, Media.EXTERNAL_CONTENT_URI, projection, null, null, Media._ID + " DESC");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // paths is never null here; a load runs only when it is empty.
        if (paths == null || paths.size() == 0) {
            if (mode == 2) {
                getLoaderManager().initLoader(0, null, this);
            } else {
                new LoadPathsTask().execute();
            }
        }
    }

    private class LoadPathsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (mode == 0) {
                    // Runs off the UI thread; the new list is read back in onPostExecute on the UI
                    // thread.
                    paths = ImageStorage.listAssets(context, "emotions");
                } else if (mode == 1) {
                    paths = ImageStorage.listAssets(context, "characters");
                } else {
                    // Any other mode leaves paths empty after showLoading, so an empty grid is
                    // shown.
                    return null;
                }
            } catch (Exception e) {
                // On failure paths stays empty, and onPostExecute still shows the grid.
                Logger.info(TAG, "" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showGrid();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; data != null && i < data.getCount(); i++) {
            data.moveToPosition(i);
            paths.add("file://" + data.getString(data.getColumnIndexOrThrow(MediaColumns.DATA)));
        }
        this.paths = paths;
        showGrid();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.clearMemoryCache();
    }

}
