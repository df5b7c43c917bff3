package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Receives a tap on a grid cell, with the cell's adapter position. */
public interface ItemClickListener {
    void onPhotoClick(int position);
}
