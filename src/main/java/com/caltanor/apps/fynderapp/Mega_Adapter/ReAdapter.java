/*
 * A RecyclerView adapter that shows one line of text per item, the item's third category entry,
 * and narrows its rows with a text filter. The list constructor keeps the given list as the shown
 * list and also copies it into a snapshot. filter rebuilds the shown list from that snapshot and
 * then redraws every row. The nested RecyclerTouchListener is a separate touch handler that turns
 * taps and long presses over a row into ClickListener calls with that row's adapter position.
 */
package com.caltanor.apps.fynderapp.Mega_Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.apps.fynderapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReAdapter extends RecyclerView.Adapter<ReAdapter.MyHolder> implements RecyclerView.OnItemTouchListener {

    /**
     * The list that getItemCount and onBindViewHolder read. The list constructor stores the
     * caller's list itself, so filter clears and refills that same list in place.
     */
    List<Ld> listdata = new ArrayList<>();
    private Context mContext;
    /**
     * The full snapshot that filter draws from. It is set only by the list constructor and stays
     * null under the listener constructor.
     */
    private ArrayList<Ld> arraylist = null;
    private ArrayList<Ld> myList;
    private RecyclerViewItemClick mListener;
    private ClickListener clickListener;

    public ReAdapter(RecyclerViewItemClick mListener) {
        this.mListener = mListener;
    }

    public ReAdapter(List<Ld> listdata) {
        this.listdata = listdata;
        // The copy is taken before any filtering, so an empty query can bring back every item in
        // its first order.
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(listdata);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_my, parent, false);
        ReAdapter.MyHolder viewHolder = new ReAdapter.MyHolder(listItem);
        mContext = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {


        // Shows the third category entry; a category list with fewer than three entries shows none.
        List<String> categories = listdata.get(position).getCategory();
        String name = categories.size() > 2 ? categories.get(2) : "";
        holder.service.setText(name);


    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means the adapter never takes touch events from the list.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not the snapshot.
        return listdata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView service;

        public MyHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            service = view.findViewById(R.id.service);

        }
        @Override
        public void onClick(View v) {

        }

    }

    // Filter Class
    public void filter(String charText, Context context) {
        // The query and the compared fields are lower-cased with the same default locale, so
        // matching ignores case.
        String charText1 = charText.toLowerCase(Locale.getDefault());
        listdata.clear();
        // The two checks below are separate ifs, but their conditions exclude each other, so
        // exactly one of them runs.
        if (charText1.length() == 0) {
            listdata.addAll(arraylist);


        } if (charText1.length() != 0){

            // The else-if chain adds each item at most once, in snapshot order, when its name, a
            // category or its area contains the query, in any letter case. Categories are joined a
            // line apart, so a one-line query matches within a single category.
            for (Ld wp : arraylist) {

                if (wp.getFull_Name().toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }else if (TextUtils.join("\n", wp.getCategory()).toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }
                else if (wp.getArea().toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }
            }

        }

        // The whole list may have changed, so every row is redrawn instead of using item-level
        // notifications.
        notifyDataSetChanged();

        if (listdata.isEmpty()){

        }

    }

    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    public interface RecyclerViewItemClick {

        void OnItemClickListener(MyHolder holder, int position);

    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener){

            this.clicklistener=clicklistener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true on
            // the finger-up event of a tap, and that result triggers onClick below.
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found from the touch coordinates, so a press over a gap between
                    // rows reports nothing.
                    View child=recycleView.findChildViewUnder(e.getX(),e.getY());
                    if(child!=null && clicklistener!=null){
                        clicklistener.onLongClick(child,recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child=rv.findChildViewUnder(e.getX(),e.getY());
            // Every intercepted event goes through the detector, but the detector returns true
            // only at the end of a tap, so onClick fires once per tap. The position can be
            // RecyclerView.NO_POSITION while an adapter update is pending.
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and the row's own views free to handle the same
            // events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
