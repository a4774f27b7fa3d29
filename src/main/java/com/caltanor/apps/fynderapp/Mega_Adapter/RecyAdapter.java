/*
 * A RecyclerView adapter that shows each item as a row with its name, area, comma-joined
 * categories and a round profile image. Each space-separated word of the name and area gets a
 * capital first letter. The image loads blurred through Glide, and one second later Picasso loads
 * it sharp if the row still shows the same item. Two filter methods rebuild the shown list from a
 * snapshot taken at construction. One takes a free-text query over name, categories and area. The
 * other is a union over seven field queries. The nested RecyclerTouchListener maps taps and long
 * presses over rows to ClickListener calls.
 */
package com.caltanor.apps.fynderapp.Mega_Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.caltanor.apps.fynderapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.MyHolder> implements RecyclerView.OnItemTouchListener {

    /**
     * The list that rows are bound from. The list constructor stores the caller's list itself, so
     * both filters clear and refill that same list in place.
     */
    List<Ld> listdata = new ArrayList<>();
    private Context mContext;

    /**
     * The full snapshot that both filters read. It is set only by the list constructor and is null
     * under the listener constructor.
     */
    private ArrayList<Ld> arraylist = null;
    private ArrayList<Ld> myList;
    private RecyAdapter.RecyclerViewItemClick mListener;
    private ClickListener clickListener;

    public RecyAdapter(RecyAdapter.RecyclerViewItemClick mListener) {
        this.mListener = mListener;
    }

    public RecyAdapter(List<Ld> listdata) {
        this.listdata = listdata;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(listdata);
    }

    @Override
    public RecyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is inflated without attaching, because RecyclerView attaches it itself.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_all_users, parent, false);
        RecyAdapter.MyHolder viewHolder = new RecyAdapter.MyHolder(listItem);
        mContext = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyAdapter.MyHolder holder, int position) {

        final Ld data = listdata.get(position);
        final String fn = data.getFull_Name();

        String loc = data.getArea();
        if (!loc.isEmpty()){

            // The area is split on single spaces, so two spaces in a row produce an empty piece.
            // substring(0, 1) throws on that empty piece, and the catch drops it. Example:
            // "nairobi  west" becomes ["nairobi", "", "west"], which shows "Nairobi West " with a
            // trailing space. toUpperCase() uses the default locale.
            String[] arr = loc.split(" ");
            StringBuilder sb = new StringBuilder();

            for (String a : arr) {
                try {
                    sb.append(a.substring(0, 1).toUpperCase() + a.substring(1)).append(" ");
                }catch (Exception d){}

            }
            // The builder stays empty only if no piece had a character. For example, an area of
            // only spaces splits into an empty array and shows the fallback text.
            if(sb.toString().isEmpty()){
                holder.location.setText("No Location Set");
            }else {
                holder.location.setText(sb.toString());
            }
        }else {
            holder.location.setText("No Location Set");
        }

        // The name is capitalised the same way, but a blank name shows an empty text instead of a
        // fallback.
        if (!fn.isEmpty()){

            String[] arr = fn.split(" ");
            StringBuilder sb = new StringBuilder();

            for (String a : arr) {
                try {
                    sb.append(a.substring(0, 1).toUpperCase() + a.substring(1)).append(" ");
                }catch (Exception d){}

            }

            holder.full_name.setText(sb.toString());
        }else {
            holder.full_name.setText("");
        }

        // The categories are shown joined by a comma and a space, for example ["a", "b"] becomes
        // "a, b".
        String categories = TextUtils.join(", ",data.getCategory());
        holder.category.setText(categories);

        // Any exception during image setup is swallowed, so the texts set above still show.
        // The row's item is kept on the holder so that a delayed load can tell it was recycled.
        holder.itemView.setTag(data);
        try {

            // A blur of radius 75 on an image downsampled by 3, so the first frame is a cheap,
            // heavily blurred image.
            RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(75,3));

            // Show a blurred image first, then swap in the sharp one after a delay
            Glide.with(mContext)
                    .load( data.getProfile())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its usual way. No
                            // sharp load is scheduled then.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Handler() uses the current thread's looper, and Glide reports
                            // readiness on the main thread, so one second later Picasso loads the
                            // sharp image there, with the blurred drawable as placeholder so no
                            // blank frame shows, unless the holder now shows another item.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The tag is compared by reference. A holder recycled for
                                    // another item within the second has a different tag, so the
                                    // late load does not overwrite that row.
                                    if (holder.itemView.getTag() == data) {
                                        Picasso.get().load(data.getProfile()).placeholder(resource).centerCrop().fit().into(holder.pi);
                                    }
                                }
                            },1000 );

                            // Returning false lets Glide still set the blurred drawable on
                            // holder.pi.
                            return false;
                        }
                    })
                    .into(holder.pi);

        }catch (Exception r){}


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
        // The count follows the filtered list.
        return listdata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView full_name,location,category;
        CircleImageView pi;
        LinearLayout all;

        public MyHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            full_name = view.findViewById(R.id.full_name);
            location = view.findViewById(R.id.location);
            category = view.findViewById(R.id.category);
            pi = view.findViewById(R.id.pi);
            all = view.findViewById(R.id.all);

        }


        @Override
        public void onClick(View v) {

        }

    }

    // Filter Class
    public void filter(String charText, Context context) {
        // The query is lower-cased in the default locale, and so is each field it is compared
        // with.
        String charText1 = charText.toLowerCase(Locale.getDefault());
        listdata.clear();
        // An empty query restores the full snapshot, and the non-empty branch below then does
        // nothing.
        if (charText1.length() == 0) {
            listdata.addAll(arraylist);


        } if (charText1.length() != 0){

            for (Ld wp : arraylist) {

                // Categories are matched as one string with each entry on its own line, so a
                // one-line query matches within a single category.
                String categories = TextUtils.join("\n", wp.getCategory());

                // The else-if chain adds each item at most once, in snapshot order, when any one
                // of the three fields contains the query.
                if (wp.getFull_Name().toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }
                else if (categories.toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }
                else if (wp.getArea().toLowerCase(Locale.getDefault()).contains(charText1)) {
                    listdata.add(wp);
                }
            }

        }

        // All rows are redrawn because the list was rebuilt as a whole.
        notifyDataSetChanged();

        if (listdata.isEmpty()){

        }

    }

    /**
     * Every argument must be non-null. Each non-empty criterion scans the whole snapshot and
     * appends its own matches that are not listed yet, so the result is a union grouped by
     * criterion in argument order, each item once.
     */
    public void filter(String qt,String qr,String qrl,String qh,String qtn,String qc,String qcy,Context context) {

        // Each criterion is lower-cased once here, not for every item.
        String qt_text = qt.toLowerCase(Locale.getDefault());
        String qr_text = qr.toLowerCase(Locale.getDefault());
        String qrl_text = qrl.toLowerCase(Locale.getDefault());
        String qh_text = qh.toLowerCase(Locale.getDefault());
        String qtn_text = qtn.toLowerCase(Locale.getDefault());
        String qc_text = qc.toLowerCase(Locale.getDefault());
        String qcy_text = qcy.toLowerCase(Locale.getDefault());

        listdata.clear();
        // Only when all seven criteria are empty is the full snapshot shown, and then every loop
        // below is skipped.
        if (qt_text.length() == 0&&qr_text.length() == 0&&qrl_text.length() == 0&&qh_text.length() == 0&&qtn_text.length() == 0&&qc_text.length() == 0&&qcy_text.length() == 0) {
            listdata.addAll(arraylist);
        }
        if (qt_text.length() != 0){

            for (Ld wp : arraylist) {

                // listdata.contains scans the result built so far. Each criterion therefore costs
                // about the snapshot size times the result size.
                if (wp.getTribe().toLowerCase(Locale.getDefault()).contains(qt_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qr_text.length() != 0){

            for (Ld wp : arraylist) {

                if (wp.getRace().toLowerCase(Locale.getDefault()).contains(qr_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qrl_text.length() != 0){

            for (Ld wp : arraylist) {

                if (wp.getReligion().toLowerCase(Locale.getDefault()).contains(qrl_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qh_text.length() != 0){

            for (Ld wp : arraylist) {

                if (wp.getHobby().toLowerCase(Locale.getDefault()).contains(qh_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qtn_text.length() != 0){

            for (Ld wp : arraylist) {

                // Example: with snapshot [A, B, C], where A and C match the town query and B and C
                // match the county query, the town loop gives [A, C] and the county loop adds only
                // B, giving [A, C, B].
                if (wp.getTown().toLowerCase(Locale.getDefault()).contains(qtn_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qc_text.length() != 0){

            for (Ld wp : arraylist) {

                if (wp.getCounty().toLowerCase(Locale.getDefault()).contains(qc_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }
        if (qcy_text.length() != 0){

            for (Ld wp : arraylist) {

                // The country query is the last criterion, so its new matches end the list.
                if (wp.getCountry().toLowerCase(Locale.getDefault()).contains(qcy_text) && !listdata.contains(wp)) {
                    listdata.add(wp);
                }
            }
        }

        // Redraw every row once, after all seven criteria have run.
        notifyDataSetChanged();

        if (listdata.isEmpty()){

        }

    }

    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    public interface RecyclerViewItemClick {
        void OnItemClickListener(RecyAdapter.MyHolder holder, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private RecyAdapter.ClickListener clicklistener;

        /**
         * A touch handler that works on its own, apart from the adapter, and reports taps and long
         * presses over rows to clicklistener with their adapter positions.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final RecyAdapter.ClickListener clicklistener){

            this.clicklistener=clicklistener;
            // Returning true from onSingleTapUp makes the detector report true on the finger-up
            // event of a tap.
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long-pressed row is found from the press coordinates, so a press outside
                    // any row is ignored.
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
            // Every event goes through the detector, but onClick fires only on the event where a
            // tap completes. The position can be RecyclerView.NO_POSITION during a pending adapter
            // update.
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and child views free to handle the same events.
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
