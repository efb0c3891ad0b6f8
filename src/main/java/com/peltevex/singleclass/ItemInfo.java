package com.peltevex.singleclass;

import android.os.Process;
import android.os.UserHandle;

/**
 * An item of the home screen: its title, its profile and its cell on a workspace page.
 */
public class ItemInfo {
    /** Page of the workspace holding the item, or -1 while it is not placed. */
    public int screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public CharSequence title;
    public UserHandle user = Process.myUserHandle();
}
