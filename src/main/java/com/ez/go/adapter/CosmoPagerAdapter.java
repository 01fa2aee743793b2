/*
 * Tab adapter over a FragmentManager whose getTitle returns an empty title for every position.
 */
package com.ez.go.adapter;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.SmartTabAdapter;

public class CosmoPagerAdapter extends SmartTabAdapter {

  public CosmoPagerAdapter(FragmentManager mgr) {
    super(mgr);
  }

  @Override
  public Object getTitle(int pos) {
    return "";
  }
}
