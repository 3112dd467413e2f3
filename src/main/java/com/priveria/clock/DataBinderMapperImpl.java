package com.priveria.clock;

import a.k.a_2;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {

  static {
    new SparseIntArray(0);
  }

  @Override
  public List<a_2> a() {
    // Returns a single mapper, the data binding base adapters mapper.
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
