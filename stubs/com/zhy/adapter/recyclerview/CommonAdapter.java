// Stand-in for the RecyclerView adapter helpers com.zhy.adapter.recyclerview, which no registry
// here serves. The app only declares a field of this type and never builds one, so the base class
// adds nothing to RecyclerView.Adapter.
package com.zhy.adapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
