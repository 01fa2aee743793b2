/*
 * One full-size picture page. The URL travels in the fragment's arguments and is loaded into the
 * image view when the view is created.
 */
package com.ez.go.ui.img;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez.go.R;
import com.ez.go.utils.DisplayManager;

/**
 * One page of DisplayActivity: the picture at "url".
 */
public class ImageFrament extends Fragment {

    public static ImageFrament newInstance(String url) {
        ImageFrament f = new ImageFrament();
        Bundle b = new Bundle();
        // Keeping the URL in the arguments bundle, not a field, means it is restored when the
        // system recreates the fragment.
        b.putString("url", url);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View v = inflater.inflate(R.layout.layout_image_fragment, container, false);
        DisplayManager.loadImg((ImageView) v.findViewById(R.id.image), getArguments().getString("url"), R.drawable.placeholder);
        return v;
    }
}
