package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OwghatListFragment_ViewBinder implements ViewBinder<OwghatListFragment> {
  @Override
  public Unbinder bind(Finder finder, OwghatListFragment target, Object source) {
    // Each call builds a fresh unbinder that assigns the given fragment's view fields from source.
    return new OwghatListFragmentUnbinder<>(target, finder, source);
  }
}
