/*
 * Binds a list of Talk items to one of four row layouts, chosen by Talk.getType(), with one, two,
 * three or four pictures. Each row shows a relative or numeric date, the content text with a
 * collapse and expand toggle, thumbnail pictures that open a viewer, and a delete button. The
 * expanded state is kept on each Talk's selected flag, so a recycled view is restored to the state
 * of the talk it now shows. Deletion passes from DeleteClickListener through a confirm dialog to
 * DeleteConfirmListener and DeleteResultHandler, which edit the inherited items list and
 * firstItemId directly.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.ui.PictureLookActivity;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TalkAdapter extends BaseListAdapter<Talk> {
    /**
     * These values are the ones Talk.getType() is compared against, both to pick a layout and to
     * pick which view set to fill.
     */
    private final int VIEW_TYPE_1 = 0;
    private final int VIEW_TYPE_2 = 1;
    private final int VIEW_TYPE_3 = 2;
    private final int VIEW_TYPE_4 = 3;
    /**
     * One loader is created per adapter and shared by every row.
     */
    private ImageLoader imageLoader;
    /**
     * Placeholder set on each thumbnail before its picture is requested.
     */
    private int loadingResId = R.drawable.loading_picture;
    /**
     * Stays -1 until set. DeleteResultHandler rewrites it when row 0 is deleted and rows remain.
     */
    int firstItemId = -1;
    //id of the first item, updated when the first item is deleted
    public int getFirstItemId() {
        return firstItemId;
    }
    public void setFirstItemId(int firstItemId) {
        this.firstItemId = firstItemId;
    }
    public TalkAdapter(Context context, List<Talk> talks) {
        super(context, talks);
        // Created once here rather than per row.
        imageLoader = new ImageLoader(context, "talks");
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs this in 0..getViewTypeCount()-1, so talk types must be 0 to 3. That way a
        // convertView handed back for a position already has that type's layout.
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the four row layouts.
        return 4;
    }

    /**
     * Types 0, 1 and 2 get their own layouts, and any other type inflates item_talk_4.
     * attachToRoot is false because ListView attaches the row itself.
     */
    private View createItemView(Talk talk, ViewGroup parent, int position) {
        View view = null;
        switch (talk.getType()) {
            case VIEW_TYPE_1:
                view = inflater.inflate(R.layout.item_talk_1, parent, false);
                break;
            case VIEW_TYPE_2:
                view = inflater.inflate(R.layout.item_talk_2, parent, false);
                break;
            case VIEW_TYPE_3:
                view = inflater.inflate(R.layout.item_talk_3, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_talk_4, parent, false);
        }
        return view;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Talk talk = items.get(position);
        // A non-null convertView is reused as is; getItemViewType makes sure its layout matches
        // this talk's type.
        if (convertView == null) {
            convertView = createItemView(talk, parent, position);
        }
        // All four view sets are looked up for every row whatever its type. Ids missing from this
        // layout come back null and are never touched, because the switch below uses only the set
        // for this type. ViewFinder caches each lookup on the row view, so rebinding a recycled
        // row does not search again.
        ImageView imv1D1 = ViewFinder.findView(convertView, R.id.imv_item_talk_1);
        TextView tvDayD1 = ViewFinder.findView(convertView, R.id.tv_day_item_talk_1);
        TextView tvMonthD1 = ViewFinder.findView(convertView, R.id.tv_month_item_talk_1);
        TextView tvContentD1 = ViewFinder.findView(convertView, R.id.tv_content_item_talk_1);
        TextView delD1 = ViewFinder.findView(convertView, R.id.tv_del_item_talk_1);
        TextView expandD1 = ViewFinder.findView(convertView, R.id.tv_unfold_item_talk_1);


        // Slot i holds the thumbnail for picture i of the talk, in layout order.
        ImageView[] imvsD2 = new ImageView[2];
        imvsD2[0] = ViewFinder.findView(convertView, R.id.imv_item_talk_2);
        imvsD2[1] = ViewFinder.findView(convertView, R.id.imv2_item_talk_2);
        TextView tvDayD2 = ViewFinder.findView(convertView, R.id.tv_day_item_talk_2);
        TextView tvMonthD2 = ViewFinder.findView(convertView, R.id.tv_month_item_talk_2);
        TextView tvContentD2 = ViewFinder.findView(convertView, R.id.tv_content_item_talk_2);
        TextView delD2 = ViewFinder.findView(convertView, R.id.tv_del_item_talk_2);
        TextView expandD2 = ViewFinder.findView(convertView, R.id.tv_unfold_item_talk_2);

        // Three thumbnail slots for the three-picture layout, filled by the loop in its case.
        ImageView[] imvsD3 = new ImageView[3];
        imvsD3[0] = ViewFinder.findView(convertView, R.id.imv_item_talk_3);
        imvsD3[1] = ViewFinder.findView(convertView, R.id.imv2_item_talk_3);
        imvsD3[2] = ViewFinder.findView(convertView, R.id.imv3_item_talk_3);
        TextView tvDayD3 = ViewFinder.findView(convertView, R.id.tv_day_item_talk_3);
        TextView tvMonthD3 = ViewFinder.findView(convertView, R.id.tv_month_item_talk_3);
        TextView tvContentD3 = ViewFinder.findView(convertView, R.id.tv_content_item_talk_3);
        TextView delD3 = ViewFinder.findView(convertView, R.id.tv_del_item_talk_3);
        TextView expandD3 = ViewFinder.findView(convertView, R.id.tv_unfold_item_talk_3);

        // Four thumbnail slots for the four-picture layout.
        ImageView[] imvsD4 = new ImageView[4];
        imvsD4[0] = ViewFinder.findView(convertView, R.id.imv_item_talk_4);
        imvsD4[1] = ViewFinder.findView(convertView, R.id.imv2_item_talk_4);
        imvsD4[2] = ViewFinder.findView(convertView, R.id.imv3_item_talk_4);
        imvsD4[3] = ViewFinder.findView(convertView, R.id.imv4_item_talk_4);
        TextView tvDayD4 = ViewFinder.findView(convertView, R.id.tv_day_item_talk_4);
        TextView tvMonthD4 = ViewFinder.findView(convertView, R.id.tv_month_item_talk_4);
        TextView tvContentD4 = ViewFinder.findView(convertView, R.id.tv_content_item_talk_4);
        TextView delD4 = ViewFinder.findView(convertView, R.id.tv_del_item_talk_4);
        TextView expandD4 = ViewFinder.findView(convertView, R.id.tv_unfold_item_talk_4);

        // There is no default branch, so a view for a type outside 0 to 3 is returned without
        // being filled.
        switch (talk.getType()) {
            case VIEW_TYPE_1:
                // A null content clears the text a recycled row showed.
                tvContentD1.setText(talk.getContent());
                // -1 in any date field marks the date unknown; the date views are then cleared.
                if (talk.getDay() != -1 && talk.getMonth() != -1
                        && talk.getYear() != -1) {
                    // Both calendars start at the current instant, and only the date of then is
                    // overwritten. Only YEAR and DAY_OF_YEAR are read, so its leftover time of day
                    // does not matter.
                    Calendar now = Calendar.getInstance();
                    Calendar then = Calendar.getInstance();
                    // Calendar months are zero-based, so a stored month of 3 (March) is set as 2.
                    then.set(talk.getYear(),talk.getMonth()-1,talk.getDay());
                    // Example: now is day 64 and the talk is day 63 of the same year, giving 1 and
                    // the label 昨天. A talk from another calendar year is forced to -1, so 31
                    // December seen on 1 January shows as a date, not as yesterday.
                    int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
                    if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                        dayDiff = -1;
                    }
                    // Each relative label clears the month view, because a recycled row may still
                    // show a month from an earlier talk.
                    if(dayDiff == 0){
                        tvDayD1.setText("今天");
                        tvMonthD1.setText("");
                    }else if(dayDiff == 1){
                        tvDayD1.setText("昨天");
                        tvMonthD1.setText("");
                    }else if (dayDiff == 2){
                        tvDayD1.setText("前天");
                        tvMonthD1.setText("");
                    }else{
                        // Example: month 3 and day 7 show as "03月" and "07".
                        tvMonthD1.setText(formatTwoDigits(talk.getMonth()) + "月");
                        tvDayD1.setText(formatTwoDigits(talk.getDay()));
                    }
                } else {
                    // Both views are emptied rather than left alone, so a recycled row does not
                    // keep another talk's date.
                    tvDayD1.setText("");
                    tvMonthD1.setText("");
                }
                // The placeholder goes in first, so a recycled row starts from it rather than from
                // the picture of the talk it showed before.
                imv1D1.setImageResource(loadingResId);
                // Index 0 must exist in getUrls() or get throws. Each type needs at least as many
                // urls as it has thumbnails.
                imageLoader.display(talk.getUrls().get(0).getSmallImage(), imv1D1);
                // The index given is where the picture viewer opens within the talk's pictures.
                imv1D1.setOnClickListener(new PictureClickListener(talk,0));
                // A new listener is set on each bind, replacing the one from the row's earlier
                // talk, so delete always uses the position bound now.
                delD1.setOnClickListener(new DeleteClickListener(position));
                // Called after the content is set, so the layout listener measures the new text.
                bindExpand(tvContentD1, position, expandD1);
                break;
            case VIEW_TYPE_2:
                // Same date rule as type 0, written to this layout's day and month views.
                if (talk.getDay() != -1 && talk.getMonth() != -1
                        && talk.getYear() != -1) {
                    Calendar now = Calendar.getInstance();
                    Calendar then = Calendar.getInstance();
                    then.set(talk.getYear(),talk.getMonth()-1,talk.getDay());
                    int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
                    if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                        dayDiff = -1;
                    }
                    if(dayDiff == 0){
                        tvDayD2.setText("今天");
                        tvMonthD2.setText("");
                    }else if(dayDiff == 1){
                        tvDayD2.setText("昨天");
                        tvMonthD2.setText("");
                    }else if (dayDiff == 2){
                        tvDayD2.setText("前天");
                        tvMonthD2.setText("");
                    }else{
                        tvMonthD2.setText(formatTwoDigits(talk.getMonth()) + "月");
                        tvDayD2.setText(formatTwoDigits(talk.getDay()));
                    }
                } else {
                    tvDayD2.setText("");
                    tvMonthD2.setText("");
                }
                // Content must be set before bindExpand for the same reason as in type 0.
                tvContentD2.setText(talk.getContent());
                // The loop bound matches this layout's thumbnail count, and each index selects the
                // matching url.
                for (int i = 0; i < 2; i++) {
                    imvsD2[i].setImageResource(loadingResId);
                    imageLoader.display(talk.getUrls().get(i).getSmallImage(), imvsD2[i]);
                    imvsD2[i].setOnClickListener(new PictureClickListener(talk, i));
                }
                delD2.setOnClickListener(new DeleteClickListener(position));
                bindExpand(tvContentD2, position, expandD2);
                break;
            case VIEW_TYPE_3:
                // Same date rule as type 0, for the three-picture layout.
                if (talk.getDay() != -1 && talk.getMonth() != -1
                        && talk.getYear() != -1) {
                    Calendar now = Calendar.getInstance();
                    Calendar then = Calendar.getInstance();
                    then.set(talk.getYear(),talk.getMonth()-1,talk.getDay());
                    int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
                    if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                        dayDiff = -1;
                    }
                    if(dayDiff == 0){
                        tvDayD3.setText("今天");
                        tvMonthD3.setText("");
                    }else if(dayDiff == 1){
                        tvDayD3.setText("昨天");
                        tvMonthD3.setText("");
                    }else if (dayDiff == 2){
                        tvDayD3.setText("前天");
                        tvMonthD3.setText("");
                    }else{
                        tvMonthD3.setText(formatTwoDigits(talk.getMonth()) + "月");
                        tvDayD3.setText(formatTwoDigits(talk.getDay()));
                    }
                } else {
                    tvDayD3.setText("");
                    tvMonthD3.setText("");
                }
                tvContentD3.setText(talk.getContent());
                // Three urls must exist for the three thumbnails.
                for (int i = 0; i < 3; i++) {
                    imvsD3[i].setImageResource(loadingResId);
                    imageLoader.display(talk.getUrls().get(i).getSmallImage(), imvsD3[i]);
                    imvsD3[i].setOnClickListener(new PictureClickListener(talk, i));
                }
                delD3.setOnClickListener(new DeleteClickListener(position));
                bindExpand(tvContentD3, position, expandD3);
                break;
            case VIEW_TYPE_4:
                // Same date rule as type 0, for the four-picture layout.
                if (talk.getDay() != -1 && talk.getMonth() != -1
                        && talk.getYear() != -1) {
                    Calendar now = Calendar.getInstance();
                    Calendar then = Calendar.getInstance();
                    then.set(talk.getYear(),talk.getMonth()-1,talk.getDay());
                    int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
                    if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                        dayDiff = -1;
                    }
                    if(dayDiff == 0){
                        tvDayD4.setText("今天");
                        tvMonthD4.setText("");
                    }else if(dayDiff == 1){
                        tvDayD4.setText("昨天");
                        tvMonthD4.setText("");
                    }else if (dayDiff == 2){
                        tvDayD4.setText("前天");
                        tvMonthD4.setText("");
                    }else{
                        tvMonthD4.setText(formatTwoDigits(talk.getMonth()) + "月");
                        tvDayD4.setText(formatTwoDigits(talk.getDay()));
                    }
                } else {
                    tvDayD4.setText("");
                    tvMonthD4.setText("");
                }
                tvContentD4.setText(talk.getContent());
                // Four urls must exist for the four thumbnails.
                for (int i = 0; i < 4; i++) {
                    imvsD4[i].setImageResource(loadingResId);
                    imageLoader.display(talk.getUrls().get(i).getSmallImage(), imvsD4[i]);
                    imvsD4[i].setOnClickListener(new PictureClickListener(talk, i));
                }
                delD4.setOnClickListener(new DeleteClickListener(position));
                bindExpand(tvContentD4, position, expandD4);
                break;
        }
        return convertView;
    }

    /**
     * 展开收起功能区
     * @param tv 内容区
     * @param position 所选项位置
     * @param expand 展开收起View
     */
    private void bindExpand(TextView tv, int position, TextView expand) {
        // The toggle state is set at once from the talk's selected flag. The listener added here
        // settles whether the collapsed toggle shows once the text has a layout, then removes
        // itself. A new listener is added on every bind.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ExpandLayoutListener(this, tv, position,
                        expand));

        //if current item is expanded, set its maxline = 30 and show the expand TextView
        if (items.get(position).isSelected()) {
            // Expanded rows allow up to 30 lines and show the toggle at once, labelled 收起.
            tv.setMaxLines(30);
            expand.setText("收起");
            expand.setVisibility(View.VISIBLE);
            expand.setOnClickListener(new ExpandClickListener(position,
                    tv, expand));

        }
        else {
            // Collapsed rows stop at six lines with a trailing ellipsis, the shape
            // ExpandLayoutListener checks for on the sixth line.
            tv.setMaxLines(6);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            expand.setText("展开");
            // hide show all
            expand.setVisibility(View.GONE);
        }
    }


    /**
     * ensure the date format contains two digits
     */
    private String formatTwoDigits(int i) {
        // Example: 7 gives "07" and 12 gives "12". Dates of -1 never reach here, because callers
        // check them first.
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * Opens PictureLookActivity with the full-size image of each picture (getImage, not the
     * thumbnail), the tapped index as "position" and option 2.
     */
    class PictureClickListener implements View.OnClickListener{
        /**
         * Index of the tapped picture within the talk's urls.
         */
        private int position;
        private Talk talk;
        public PictureClickListener(Talk talk,int position){
            this.talk = talk;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PictureLookActivity.class);
            ArrayList<Talk.TalkImage> urls = talk.getUrls();
            List<String> uris = new ArrayList<>();
            for(Talk.TalkImage t: urls){
                uris.add(t.getImage());
            }
            intent.putExtra("position",position);
            // The cast holds because uris is built as an ArrayList just above.
            intent.putStringArrayListExtra("uris",(ArrayList<String>)uris);
            intent.putExtra("option", 2);
            context.startActivity(intent);
        }
    }
    /**
     * The position is read later by DeleteConfirmListener and DeleteResultHandler, so all three
     * act on the same row index.
     */
    class DeleteClickListener implements View.OnClickListener{
        int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The confirm listener gets the adapter and this listener, through which it reaches
            // the items and the position.
            DialogUtil.createTitleTwoButtonsDialog(context,"删除该说说？", "确定", "取消", new DeleteConfirmListener(TalkAdapter.this, this), new DeleteCancelListener(this)).show();

        }
    }

    /**
     * Flips the talk's selected flag together with the content's line limit and the toggle label.
     * The flag lives on the Talk, so the next bind restores the same state for it.
     */
    class ExpandClickListener implements View.OnClickListener{
        int position;
        TextView content;
        TextView toggle;
        public ExpandClickListener(int position, TextView contentToExpand, TextView toggleToExpand){
            this.position = position;
            this.content = contentToExpand;
            this.toggle = toggleToExpand;
        }
        @Override
        public void onClick(View v) {
            if (!items.get(position).isSelected()) {
                // Expanded text is capped at 30 lines, and the ellipsis is removed so the last
                // shown line is not cut short.
                content.setMaxLines(30);
                content.setEllipsize(null);
                toggle.setText("收起");
                items.get(position).setSelected(true);
            } else {
                // Back to the six-line limit with an end ellipsis, matching the collapsed state
                // that bindExpand sets.
                content.setMaxLines(6);
                content.setEllipsize(TextUtils.TruncateAt.END);
                toggle.setText("展开");
                items.get(position).setSelected(false);
            }
            // Asks for a redraw after the limits change.
            content.invalidate();
        }


    }
}
