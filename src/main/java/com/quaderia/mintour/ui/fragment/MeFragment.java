/*
 * Drives the user's profile screen: a header with nickname, rating, monthly order count, revenue
 * and avatar sits above a list of the user's talks. Talks first come from a per-user local cache
 * and are then replaced by a server page of six. More pages load when scrolling stops at the end
 * of the list, and each resume makes a one-item check for a newer talk. The package's callback and
 * listener classes read and write this fragment's package-private fields directly, so those fields
 * are shared state. Camera or gallery photos go to the publishing screen, and returns from the
 * info or settings screens refresh the header or log out.
 */
package com.quaderia.mintour.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.TalkAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.logister.LoginActivity;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.MyInfoActivity;
import com.quaderia.mintour.ui.PublishTalkActivity;
import com.quaderia.mintour.ui.SettingsActivity;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.DSUtil;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.PathUtil;
import com.quaderia.mintour.widget.ActionSheet;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.TitleBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MeFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Request codes that onActivityResult tells apart: 1 for a gallery pick and 2 for a camera
     * capture.
     */
    int pickImageRequest=1,captureImageRequest=2;
    /**
     * Static so that SettingsClickListener can reuse it. The info screen and the settings screen
     * both start under this code, and onActivityResult tells them apart by result code.
     */
    static int avatarRequestCode=11;
    String photoPath;           //输出照片路径

    CircleImageView avatarView; //头像表示的视图
    SwipeRefreshLayout refreshLayout;
    ListView talkList;           //我的说说列表
    TextView emptyTip;          //没有鲜随想时的提示
    private TextView noGradeView,publishPhotoView,orderCountView,revenueView,nickView; //未评分的提示，发布照片的视图，订单数，收入，用户昵称
    private RatingBar ratingView; //打分视图
    TalkAdapter talkAdapter;      //说说的适配器
    ArrayList<Talk> talks;        //用户发布的以及保存在本地谈话泡
    private DSUtil<ArrayList<Talk>> talkCache; //用户谈话泡在本地缓存
    /**
     * Set by onScroll whenever the last row is on screen, and read once scrolling stops.
     */
    private Boolean atListEnd =false;//是否滚动到ListView底部
    View loadMoreFooter;//加载更多的提示
    /**
     * Cleared by MoreTalksCallback when a page comes back empty, which stops onScrollStateChanged
     * from asking for more.
     */
    Boolean hasMore =true;//是否有更多数据
    /**
     * Captured when the fragment is constructed; its user id keys the talk cache in loadTalks and
     * in onDestroy.
     */
    private User userInfo = MyApp.getInstance().getCurrentUser();
    /**
     * Guard shared with TalkRefreshListener and TalkLoadCallback, so a swipe does not start a
     * second reload while one is pending.
     */
    boolean loadingTalks;//是否加载谈话泡
    /**
     * Toasted by the footer tasks after each load-more. MoreTalksCallback replaces it with "没有更多"
     * when a page comes back empty.
     */
    String emptyMessage="加载完成";//加载更多结束后的提示

    public MeFragment() {
        MyApp.getInstance().getCurrentUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * 检查是否有新的鲜随想，并显示本地保存的头像
     */
    @Override
    public void onResume() {
        super.onResume();
        // Asks only for the newest talk (offset 0, count 1). TalkRefreshCallback prepends it if
        // its id differs from the first id the adapter recorded.
        MyApp.getInstance().getCurrentUser().loadTalks(0, 1, new TalkRefreshCallback(this));
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("User_info", 0);
        // The saved portrait path is decoded again on every resume. If decoding fails,
        // decodeBitmap returns null, and that null is passed to the view as is.
        if (sharedPreferences != null && sharedPreferences.getString("portrait", null) != null) {
            String portraitPath = sharedPreferences.getString("portrait", null);
            avatarView.setImageBitmap(decodeBitmap(portraitPath));
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView(View contentView) {
        emptyTip = (TextView) contentView.findViewById(R.id.tv_tip_fragment_me);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_fragment_me);
        refreshLayout.setColorSchemeResources(R.color.color_colorPrimary);
        talkList = (ListView) contentView.findViewById(R.id.lv_fragment_me);

        View headerView = View.inflate(getContext(), R.layout.include_header_view_fragment_me, null);

        loadMoreFooter = LayoutInflater.from(getContext()).inflate(R.layout.include_footer_view_for_more, null, false);
        headerView.setPadding(0, 0, 0, 40);
        // The header and footer are added with isSelectable false, and both count toward the
        // totalItemCount that onScroll compares.
        talkList.addHeaderView(headerView,null,false);
        talkList.addFooterView(loadMoreFooter, null, false);
        loadMoreFooter.setVisibility(View.GONE);
        talkList.setOnScrollListener(this);

        publishPhotoView = (TextView) headerView.findViewById(R.id.tv_publish_photo_fragment_me);
        avatarView = (CircleImageView) headerView.findViewById(R.id.civ_avatar_fragment_me);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick_fragment_me);
        revenueView = (TextView) headerView.findViewById(R.id.tv_revenge_fragment_me);
        orderCountView = (TextView) headerView.findViewById(R.id.tv_order_count_fragment_me);
        ratingView = (RatingBar) headerView.findViewById(R.id.rb_star_fragment_me);
        noGradeView = (TextView) headerView.findViewById(R.id.no_grade_fragment_me);

        publishPhotoView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        TitleBar titleBar = (TitleBar) contentView.findViewById(R.id.titlebar_fragment_me);
        titleBar.setTitleText("我");
        titleBar.setRightImage(R.drawable.ic_settings_white);
        titleBar.setRightButtonClickListener(new SettingsClickListener(this));
    }

    /**
     * 加载用户信息和鲜随想
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The views bound in initView must exist before these calls: refreshUserInfo writes to the
        // header views, and loadTalks sets the list adapter.
        refreshUserInfo();
        loadTalks();
        refreshLayout.setOnRefreshListener(new TalkRefreshListener(this));
    }

    /**
     * 加载用户的鲜随想
     */
    final void loadTalks(){
        // Each call builds a new cache helper and a new adapter, so a swipe refresh also replaces
        // the list's adapter. The cached talks show at once, until TalkLoadCallback replaces them
        // with the first page.
        talkCache=new DSUtil<>(getContext());
        // The key is the user id plus "_talks", the same key onDestroy writes. A null result falls
        // back to an empty list.
        talks=talkCache.get(userInfo.getUserId()+"_talks");
        if(talks==null){
            talks=new ArrayList<>();
        }
        talkAdapter=new TalkAdapter(getActivity(),talks);
        talkList.setAdapter(talkAdapter);
        // A page size of six matches the number of talks onDestroy() caches.
        MyApp.getInstance().getCurrentUser().loadTalks(0,6,new TalkLoadCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SettingsActivity.logoutResultCode returned under avatarRequestCode closes this screen and
        // opens login.
        if(requestCode==avatarRequestCode&&resultCode==SettingsActivity.logoutResultCode){
            getActivity().finish();
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequest) {
                Uri uri = data.getData();
                String picturePath = PathUtil.getPath(getContext(),uri);
                Intent intent=new Intent(getContext(),PublishTalkActivity.class);
                intent.putExtra("url", picturePath);
                getActivity().startActivity(intent);
            }
            if (requestCode == captureImageRequest) {
               // photoPath was set by PhotoSourceListener before the camera launched, and the
               // camera writes the image to that file.
               Intent intent=new Intent(getActivity(), PublishTalkActivity.class);
                Logger.logDebug("photo_path_camera","photo__path:"+photoPath);
                intent.putExtra("url",photoPath);
                getActivity().startActivity(intent);
            }
            // This branch also runs when the settings screen returns RESULT_OK under the same
            // code. The portrait comes from userInfo, captured at construction, while the nickname
            // is read fresh from the current user.
            if (requestCode==avatarRequestCode){
                BitmapUtil.loadBitmapAsync(getContext(),userInfo.getUserPortrait(),"avatar",new AvatarLoadCallback(this));
                String nickName=MyApp.getInstance().getCurrentUser().getUserName();
                if(nickName!=null){
                    nickView.setText(nickName);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == publishPhotoView) {
            showPhotoSourcePicker();
        }
        if (view == avatarView) {
            startActivityForResult(new Intent(getActivity(),MyInfoActivity.class),avatarRequestCode);
        }
    }

    /**
     * 弹出选择照片来源的对话框
     */
    private void showPhotoSourcePicker() {
        // Item order fixes the index PhotoSourceListener receives: 0 for the first item, 1 for
        // the second.
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.addItem("拍照");
        actionSheet.addItem("从手机相册选择");
        actionSheet.show();
        actionSheet.setOnItemSelectListener(new PhotoSourceListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load more runs only when scrolling has come to rest with the last row visible and no
        // earlier page has come back empty.
        if (atListEnd&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(hasMore) {
                loadMoreTalks();
            }
        }
    }

    /**
     * 加载更多的说说
     */
    private void loadMoreTalks() {
        // The footer shows while the request runs, and pastTime lets MoreTalksCallback keep it
        // visible for at least one second. The offset is the number of talks already in the
        // adapter: with six shown, the call is loadTalks(6, 6).
        loadMoreFooter.setVisibility(View.VISIBLE);
        long pastTime=System.currentTimeMillis();
        MyApp.getInstance().getCurrentUser().loadTalks(talkAdapter.items.size(),6,new MoreTalksCallback(this,pastTime));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         // totalItemCount includes the header and footer rows. Example: first 3 plus 5 visible
         // makes 8, which equals a total of 8, and 8 exceeds 5, so atListEnd is true. If every row
         // fits on screen, the total equals the visible count and atListEnd stays false.
         if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > visibleItemCount) {
            atListEnd =true;
        }else{
            atListEnd =false;
        }
    }
    /**
     * 根据路径解码图片
     * @param picPath 图片路径
     */
    public static Bitmap decodeBitmap(String picPath) {
        // Returns null when the file cannot be opened; BitmapFactory also returns null for data it
        // cannot decode.
        Bitmap bitmap = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(picPath);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 将最多6条谈话泡缓存到本地
     */
    @Override
    public void onDestroy() {
        // The sublist view is copied into a new ArrayList before it is stored. For example, ten
        // talks cache the first six, and four talks cache all four.
        if(talks.size()>=6) {
            talkCache.put(userInfo.getUserId() + "_talks", new ArrayList(talks.subList(0, 6)));
        }else{
            talkCache.put(userInfo.getUserId() + "_talks", new ArrayList(talks.subList(0, talks.size())));
        }
        super.onDestroy();
    }
    /**
     * 刷新界面上显示的用户信息
     */
    public void refreshUserInfo(){
        User user=MyApp.getInstance().getCurrentUser();
        nickView.setText(user.getUserName());
        // A score of 0 shows the no-grade text instead of the stars; any other score is set
        // directly as the star rating.
        int rate=user.getAverageScore();
        if(rate==0){
            noGradeView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.GONE);
        }else{
            noGradeView.setVisibility(View.GONE);
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setRating(rate);
        }
        // The stored revenue is divided by 100 for display, so 12345 shows as "123.45 元".
        double revenue=user.getRevenueMonth()/100.0;
        revenueView.setText(revenue+" 元");
        orderCountView.setText(user.getOrderNumMonth()+"");
        BitmapUtil.loadBitmapAsync(getContext(),MyApp.getInstance().getCurrentUser().getUserPortrait(),"avatar",new BitmapLoadCallback(this));
    }
}
