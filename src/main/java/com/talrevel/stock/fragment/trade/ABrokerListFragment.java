/*
 * Shows a list of brokers for opening or logging into trading accounts, fetched from the server
 * each time the fragment resumes. In a header it can also show an ad banner and a promo strip with
 * up to two entries, and in a footer a service phone number. initView builds the adapter and
 * attaches the header and footer, then handleBrokerListResponse fills them from the parsed
 * response. When hosted in ABrokersActivity the header is never inflated, so the banner and strip
 * fields stay null and the code that touches them checks the host or null first. Row, button and
 * tag clicks are routed by broker ID to web pages, native login, account opening or
 * HBSecurityComponent.
 */
package com.talrevel.stock.fragment.trade;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.selmelin.android.activity.X5WebViewActivity;
import cn.ixrira.data.UserInfo;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.broker.trade.data.manager.BrokerManager;
import com.bumptech.glide.Glide;
import com.cairh.app.sjkh.handle.SJKH;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.event.ActivityResultEvent;
import com.talrevel.stock.event.TabCheckEvent;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.BrokerDataParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.haitongtrade.HaitongKaihuActivity;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.huaxintrade.activity.HxLoginActivity;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.util.DeviceUtils;
import com.bramevan.library.utils.DeviceIdUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ABrokerListFragment extends BaseLazyLoadFragment implements SystemBasicActivity.NestedFragmentListener{

    /**
     * Bound by the generated ABrokerListFragment_ViewBinding, so it is only usable after binding
     * and is nulled on unbind.
     */
    @BindView(R.id.brokerRecyclerView)
    RecyclerView brokerRecyclerView;
    BrokerListAdapter brokerAdapter;

    /**
     * Lives in the inflated header, so it stays null when the host is ABrokersActivity; every use
     * checks for null or for that host.
     */
    ConvenientBanner<ADLinkData> bannerView;

    /**
     * The promo strip views below come from the header too and are null under ABrokersActivity.
     */
    ConstraintLayout huabaoLayout;
    ImageView huabaoImage1;
    ImageView huabaoImage2;
    TextView huabaoText1;
    TextView huabaoText2;

    TextView serviceTelText;


    @BindView(R.id.topView)
    View topView;

    /**
     * Replaced on every successful response and passed to BrokerStateManager.openBrokerList from
     * onBrokerClick.
     */
    private List<BrokerData> brokerList = new ArrayList<>();
    /**
     * Starts empty and is not assigned in this class, so onBrokerClick takes its non-empty branch
     * only if something else sets it.
     */
    private String pendingKey = "";

    private View headerView;
    private View footerView;

    /**
     * Keeps the banner's current pages so onBannerClick can map a clicked index back to its link.
     */
    private List<ADLinkData> adList = new ArrayList<>();

    private String serviceTel;

    /**
     * Set when the open button is pressed for broker IDs 2, 3 or 6, and read by onAKaihuEvent to
     * know which broker to reopen.
     */
    private BrokerData selectedBroker;
    /**
     * Records a broker already opened after a result code 4, so a later open-button click on the
     * same ID opens it directly instead of requesting its state again.
     */
    private PendingBroker pendingBroker;

    @Override
    protected int getLayoutId() {
        return R.layout.a_brokers_fragment;
    }

    /**
     * The argument bundle is empty; the fragment reads nothing from it.
     */
    public static ABrokerListFragment newInstance() {
        Bundle args = new Bundle();
        ABrokerListFragment fragment = new ABrokerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public  void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // sticky events posted while paused are delivered as soon as it registers.
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        // Data is re-fetched on every resume, not only on first visibility, so returning from a
        // broker flow shows fresh states.
        requestData();
        if(bannerView!=null){
            if(!bannerView.isTurning()){
                // Pages advance every 5 seconds while visible and stop in onFragmentPause.
                bannerView.startTurning(5*1000);
            }
        }

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        EventBus.getDefault().unregister(this);
        if(bannerView!=null){
            bannerView.stopTurning();
        }

    }

    /**
     * Sticky, so a result posted while this fragment was paused and unregistered still arrives
     * when it next registers in onFragmentResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAKaihuEvent(ActivityResultEvent event) {
        // Removing the sticky event stops it from being handled again at the next resume.
        EventBus.getDefault().removeStickyEvent(event);
        int resultCode = event.getResultCode();
        int requestCode = event.getRequestCode();
        // Only result code 4 is acted on; all other result and request codes are ignored.
        if (resultCode == 4) {
            if (selectedBroker == null){
                return;
            }
            // The pending record must be made before openBroker so the next open click for this ID
            // goes straight to openBroker.
            pendingBroker = new PendingBroker(BrokerStateManager.getBrokerUrl(baseActivity,selectedBroker.getBrokerID()), selectedBroker.getBrokerID());
            BrokerStateManager.openBroker(selectedBroker, baseActivity);
        }
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        brokerAdapter = new BrokerListAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        brokerRecyclerView.setLayoutManager(layoutManager);
        brokerRecyclerView.setAdapter(brokerAdapter);
        // Separator 4 high with 16 margin, passed in the units ItemDecorationBuilder expects.
        RecyclerView.ItemDecoration decoration = new ItemDecorationBuilder(baseActivity)
                .setHeight(4).setMargin(16).setColor(ContextCompat.getColor(baseActivity,R.color.NC7)).build();
        brokerRecyclerView.addItemDecoration(decoration);

        // The host activity supplies its own title area, so the fragment's top bar is hidden.
        if(baseActivity instanceof ABrokersActivity){
            topView.setVisibility(View.GONE);
        }


        // Both helpers call brokerAdapter, so they must run after the adapter is created above.
        addHeaderBanner(view);
        addFooterTel(view);
    }

    private void addHeaderBanner(View view) {
        if(baseActivity instanceof ABrokersActivity){
            return;
        }
        if(view==null){
            return;
        }

            headerView =
                    LayoutInflater.from(baseActivity).inflate(R.layout.header_brokerlist, null);

            bannerView = headerView.findViewById(com.hz.hkus.R.id.bannerView);

            huabaoLayout = headerView.findViewById(R.id.huabaoLayout);
            huabaoImage1 = headerView.findViewById(R.id.img1);
            huabaoImage2 = headerView.findViewById(R.id.img2);
            huabaoText1 = headerView.findViewById(R.id.text1);
            huabaoText2 = headerView.findViewById(R.id.text2);


            // Added once here; the banner and strip content are filled later by each response.
            brokerAdapter.addHeaderView(headerView);
    }

    private void addFooterTel(View view) {
        if(view==null){
            return;
        }
        footerView =
                LayoutInflater.from(baseActivity).inflate(R.layout.footer_tel, null);
        serviceTelText = footerView.findViewById(R.id.telNum);

        // The footer is added even before a phone number is known; handleBrokerListResponse makes
        // it visible when one arrives.
        brokerAdapter.addFooterView(footerView);
    }


    /**
     * index comes from the banner's click listener and addresses adList, which holds the same list
     * passed to setPages.
     */
    private void onBannerClick(int index) {
        if (adList == null || adList.isEmpty()){
            return;
        }
        ADLinkData link = adList.get(index);
        AdLinkHandler.handle(link, baseActivity);
    }



    @Override
    public void requestData() {
        super.requestData();
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("action", "OpenAccountNewListQuant"));
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // Each request's disposable goes into mDisposables so it can be disposed with the
        // fragment; the response string goes to handleBrokerListResponse.
        mDisposables.add(NetworkRequest.request(false, false, 949, list, s -> handleBrokerListResponse(s)));
    }

    private void handleBrokerListResponse(String s){
        BrokerOpenData model = BrokerDataParser.parseBrokerOpenData(s);
        // An unparsable response leaves every view as it was from the previous load.
        if (model == null){
            return;
        }

        this.serviceTel = model.getServiceTel();
        // The footer is only ever shown here, never hidden, so an empty number keeps whatever
        // state it had before.
        if(!StringUtils.isEmpty(this.serviceTel)){
            footerView.setVisibility(View.VISIBLE);
            serviceTelText.setText(String.format("客服电话：%s",this.serviceTel));
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so a later response with a different number
                    // changes what is dialed.
                    StringUtils.callPhone(baseActivity,serviceTel);
                }
            });

        }

        // Under ABrokersActivity the banner was never created, so this block would dereference
        // null.
        if(!(baseActivity instanceof ABrokersActivity)) {
            if (!StringUtils.isEmptyList(model.getNewAdList())) {
                adList = model.getNewAdList();
                bannerView.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new BannerViewHolder(itemView, ABrokerListFragment.this);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.layout_banner_trade_img;
                    }
                }, adList)
                        .setPageIndicator(new int[]{R.drawable.rect_dot, R.drawable.rect_dot_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                // Replaces the listener on every response; it routes through onBannerClick so
                // clicks use the current adList.
                bannerView.setOnItemClickListener(index->{
                    onBannerClick(index);
                });
                bannerView.notifyDataSetChanged();
                bannerView.setVisibility(View.VISIBLE);
            }else{
                bannerView.setVisibility(View.GONE);
            }
        }



        // The field and the adapter receive the same list instance returned by the model.
        brokerList = model.getBrokerList();
        brokerAdapter.setNewData(model.getBrokerList());



        // The else branch checks for null because under ABrokersActivity the strip was never
        // inflated.
        if (!StringUtils.isEmptyList(model.getHbSheet())){
            //存在华宝条单
            showHuabaoSheet(model.getHbSheet());
        }else if (huabaoLayout != null){
            huabaoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass a non-empty list. Entry 0 always fills the first slot; the second slot is shown
     * only when the list has exactly two entries. For size 1 or 3 it is made INVISIBLE, which
     * keeps its space, and with 3 entries only the first is shown.
     */
    private void showHuabaoSheet(List<BrokerOpenData.HbData> hbSheet) {

        if(baseActivity instanceof ABrokersActivity){
            return;
        }

        huabaoLayout.setVisibility(View.VISIBLE);
        StringUtils.loadImage(hbSheet.get(0).getLogoUrl(), huabaoImage1, R.drawable.default_task);
        huabaoText1.setText(hbSheet.get(0).getSheetText());
        // The sheet URL is stored as the view tag because brokerClickListener reads the URL from
        // the clicked view's tag.
        huabaoText1.setTag(hbSheet.get(0).getSheetUrl());
        huabaoImage1.setTag(hbSheet.get(0).getSheetUrl());
        huabaoImage1.setOnClickListener(brokerClickListener);
        huabaoText1.setOnClickListener(brokerClickListener);
        if (hbSheet.size() == 2){
            huabaoImage2.setVisibility(View.VISIBLE);
            huabaoText2.setVisibility(View.VISIBLE);
            StringUtils.loadImage(hbSheet.get(1).getLogoUrl(), huabaoImage2, R.drawable.default_task);
            huabaoText2.setText(hbSheet.get(1).getSheetText());
            huabaoImage2.setOnClickListener(brokerClickListener);
            huabaoText2.setOnClickListener(brokerClickListener);
            huabaoText2.setTag(hbSheet.get(1).getSheetUrl());
            huabaoImage2.setTag(hbSheet.get(1).getSheetUrl());
        } else {
            huabaoImage2.setVisibility(View.INVISIBLE);
            huabaoText2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Branch order matters: status 5 without a password is tested before the general status 5
     * case, which then chooses between two labels by userOpenAccountStatusValue. A status matching
     * no branch, for example 4, leaves the label set earlier by convertItem. With no status object
     * at all a separate open-account label is used.
     */
    private void updateOpenStatusText(TextView openBtn) {
        OpenAccountData d = MyApplication.getInstance().userOpenAccountStatus;
        if (d != null) {
            int status = d.getWaipanTradeOpenStatus();
            if (status == -1){
                openBtn.setText("开户");
            }else if (status == 1){
                openBtn.setText("等待审核");
            }else if (status == 2){
                openBtn.setText("审核中");
            }else if (status == 5 && !d.getIsSetPassWord()){
                openBtn.setText("设置密码");
            }else if (status == 3 || status == 0){
                openBtn.setText("继续开户");
            }else if (status == 5) {
                if("2".equals(MyApplication.getInstance().userOpenAccountStatusValue)){
                    openBtn.setText("立即交易");
                }else{
                    openBtn.setText("立即入金");
                }
            }else if(status == 9) {
                openBtn.setText("开户关闭");
            }
        }else{
            openBtn.setText("立即开户");
        }
    }

    /**
     * Shared by the promo image and text views, which carry their target URL as a String tag.
     */
    View.OnClickListener brokerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserManager.needLogin(baseActivity)){
                return;
            }
            final String url = (String) v.getTag();

            // When HuaBaoManager has no key yet, the component is opened only in the token
            // callback, after the key request finishes; otherwise it opens at once.
            if (StringUtils.isEmpty(HuaBaoManager.HuabaoKey)) {
                HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                    @Override
                    public void getFinish() {
                        HBSecurityComponent.getInstance()
                                .openHBBusinessComponent(baseActivity, url);
                    }
                });
            } else {
                HBSecurityComponent.getInstance().openHBBusinessComponent
                        (baseActivity, url);
            }
        }
    };

    private void openHxLogin() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setOnlyLogin(false);
        baseActivity.moveNextActivity(HxLoginActivity.class, requestContext);
    }

    /**
     * Broker 2 gets an opStation parameter built from ScreenSize.macAddress and ScreenSize.imei.
     * Broker 9 bypasses the web page and opens the URL through HBSecurityComponent after a fresh
     * token request, returning before the broker state is touched. All other brokers have state 1
     * recorded and then open as a web page titled with the broker name.
     */
    private void openBrokerUrl(String brokerId, String brokerName, String tradeInfoUrl) {
        if ("2".equals(brokerId)) {
            tradeInfoUrl = tradeInfoUrl + "&opStation=MAC:" + ScreenSize.macAddress + ";IMEI:" + ScreenSize.imei;
        } else if ("9".equals(brokerId)) {
            final String finalTradeInfoUrl = tradeInfoUrl;
            HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                @Override
                public void getFinish() {
                    HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, finalTradeInfoUrl);
                }
            });
            return;
        }
        BrokerStateManager.setBrokerState(brokerId, 1);
        StockNavigator.openWebPage(tradeInfoUrl, brokerName);
    }

    private void onBrokerClick(final BrokerData broker) {
        // A true result from checkLogin means login is still needed, so nothing else runs.
        if (UserManager.checkLogin(StockNavigator.currentActivity, 1)) {
            return;
        }

        // Recorded before branching, so every broker ID, including ones that do nothing further,
        // becomes the current broker.
        StockNavigator.setCurrentBroker(broker.getBrokerID(), 0);
        String brokerID = broker.getBrokerID();

        if ("1".equals(brokerID)) {
            // With a pending key the whole broker list is opened. Otherwise SJKH starts when the
            // user has a mobile number, and HaitongKaihuActivity opens when they do not.
            if (!StringUtils.isEmpty(pendingKey)) {
                BrokerStateManager.openBrokerList(baseActivity,brokerList);
            } else {
                String mobile = UserInfo.getInstance().getClientMobile();
                if (!StringUtils.isEmpty(mobile)) {
                    SJKH.start(baseActivity,broker.getDownUrl(),broker.getChannel(),mobile,broker.getPackageName(),
                            broker.getScheme());
                }else{
                    baseActivity.moveNextActivity(HaitongKaihuActivity.class,null);
                }
            }
        } else if ("4".equals(brokerID)) {
            OpenAccountData d = MyApplication.getInstance().userOpenAccountStatus;
            // Only a fully opened account with a password set switches to the tab with index 0 via
            // a sticky TabCheckEvent, closing ABrokersActivity if that is the host. Any other
            // state restarts account opening.
            if (d != null && d.getWaipanTradeOpenStatus()==5&&d.getIsSetPassWord()) {
                EventBus.getDefault().postSticky(new TabCheckEvent(0));

                if (baseActivity instanceof ABrokersActivity) {
                    baseActivity.finish();
                }
            }else{
                AccountManager.startOpenAccount(StockNavigator.currentActivity, false);
            }
            // Returning here skips the statistics event that every other branch records.
            return;
        } else if ("2".equals(brokerID) || "3".equals(brokerID) || "6".equals(brokerID)) {
            selectedBroker = broker;
            // Reuses the broker recorded by onAKaihuEvent when the IDs match; otherwise a state
            // request starts, whose result can come back as ActivityResultEvent code 4.
            if (pendingBroker != null && broker.getBrokerID().equals(pendingBroker.brokerId)){
                BrokerStateManager.openBroker(selectedBroker, baseActivity);
            }else {
                String pd = null;
                BrokerStateManager.requestBrokerState(StockNavigator.currentActivity, pd, broker.getBrokerID(), 2);
            }
        } else if ("9".equals(brokerID)) {
            if (StringUtils.isEmpty(HuaBaoManager.HuabaoKey)) {
                HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                    @Override
                    public void getFinish() {
                        HBSecurityComponent.getInstance()
                                .openHBBusinessComponent(baseActivity, broker.getKhurl());
                    }
                });
            } else {
                HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, broker.getKhurl());
            }
        }else if("10".equals(brokerID)) {
            String url = broker.getKhurl();
            // This check always holds inside the branch, so the IP address and IMEI are always
            // appended.
            if("10".equals(broker.getBrokerID())) {
                url=url+"&cip="+DeviceIdUtils.getIpAddress()+"&cid="+ScreenSize.imei;
            }
            Intent naIntent= new Intent(baseActivity, X5WebViewActivity.class);
            naIntent.putExtra("url",url);
            // Request code 1000 identifies this launch when the web activity returns a result.
            startActivityForResult(naIntent,1000);
        }
        else {
            // H5
            if ("1".equals(broker.getIskhh5())) {
                StockNavigator.openWebPage(broker.getKhurl(), broker.getBrokerName() + "开户");
            }
        }
        // The event name ends with the broker ID, so broker 2 logs "tran_A_new2".
        StatisticsManager.onEvent(StockNavigator.currentActivity, "tran_A_new" + broker.getBrokerID());
    }


    /**
     * Each page resolves its context through the owning fragment, so it assumes the fragment is
     * still attached while pages are bound.
     */
    public class BannerViewHolder extends Holder {
        private ImageView bannerImage;
        private ABrokerListFragment fragment;

        @Override
        public void updateUI(Object data) {
            bindData((ADLinkData)data);
        }

        public BannerViewHolder(View itemView, ABrokerListFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bindData(ADLinkData data) {
            if (data != null) {
                String imgUrl = "";
                int defaultImgRes = R.drawable.default_logo;
                // The image URL is the same either way; only the placeholder and error image
                // differ, banner_default on Wi-Fi and default_logo otherwise.
                if (DeviceUtils.isWifi(fragment.getContext())) {
                    defaultImgRes = R.drawable.banner_default;
                    imgUrl = data.getDisplayContent();
                }else{
                    imgUrl = data.getDisplayContent();
                }
                Glide.with(fragment.getContext()).load(imgUrl).placeholder(defaultImgRes).error(defaultImgRes).into(bannerImage);
            }

        }
    }



    private class BrokerListAdapter extends BaseQuickAdapter<BrokerData, BaseViewHolder> {

        public BrokerListAdapter() {
            super(R.layout.item_abroker_list);

        }

        @Override
        protected void convert(BaseViewHolder helper, BrokerData item) {
            convertItem(helper, item);
        }

        /**
         * Runs on every bind of a recycled row, so every listener and label is set afresh each
         * time rather than trusting state left from a previous item.
         */
        protected void convertItem(BaseViewHolder helper, BrokerData item) {
            StringUtils.loadAvatarImage(item.getBrokerImg(), (ImageView) helper.getView(R.id.brokerAvatar),
                    R.drawable.default_task, true);

            helper.setText(R.id.brokerName, item.getBrokerName());
            helper.setText(R.id.brokerSlogan, item.getTradeTag());
            // Default label, overridden below for broker 4 by updateOpenStatusText.
            helper.setText(R.id.openBtn, "开户");

            FlexboxLayout flexBoxLayout = helper.getView(R.id.flexFunctionLayout);

            if(StringUtils.isEmptyList(item.getTextList())){
                flexBoxLayout.setVisibility(View.GONE);
            }else{
                flexBoxLayout.setVisibility(View.VISIBLE);
                // Clearing first stops a recycled row from piling up tags from earlier items.
                flexBoxLayout.removeAllViews();

                for (int i = 0; i < item.getTextList().size(); i++) {
                    BrokerData.TypeValue linkText = item.getTextList().get(i);
                    View child = LayoutInflater.from(baseActivity).inflate(R.layout.broker_tag_text,
                            null);
                    TextView tagText = child.findViewById(R.id.tagText);
                    tagText.setText(linkText.getLinkText());
                    flexBoxLayout.addView(child);
                    // Each tag's listener captures its own link and item, so clicks act on the
                    // row's current data.
                    tagText.setOnClickListener(v -> onTagClick(linkText,item,v));

                }
            }

            if ("4".equals(item.getBrokerID())) {
                updateOpenStatusText(helper.getView(R.id.openBtn));
            }

            // The row and its open button do different things: the row logs in or opens the
            // trading page, while the button goes through onBrokerClick's account-opening flow.
            helper.itemView.setOnClickListener(v -> onItemClick(item,v));
            helper.getView(R.id.openBtn).setOnClickListener(v -> onOpenClick(item,v));
        }

        private void onTagClick(BrokerData.TypeValue linkText,BrokerData item,View v) {
            // Link types 1 and 3 only require login and then open the Hx login screen, but only
            // for broker 10. Type 2 opens the link URL, and any other type does nothing.
            if(linkText.getLinkType()==1||linkText.getLinkType()==3){
                if (UserManager.checkLogin(StockNavigator.currentActivity, 1)) {
                    return;
                }
                if("10".equals(item.getBrokerID())) {
                    openHxLogin();
                }
            }else if(linkText.getLinkType()==2){
                String brokerId = item.getBrokerID();
                String url = linkText.getLinkUrl();
                if("10".equals(item.getBrokerID())) {
                    // For broker 10 the URL gets the device IP as cip and the IMEI as cid before
                    // openBrokerUrl applies its own per-broker handling.
                    url=url+"&cip="+DeviceIdUtils.getIpAddress()+"&cid="+ScreenSize.imei;
                }
                openBrokerUrl(brokerId,item.getBrokerName(),url);
            }
        }

        private void onItemClick(BrokerData item,View v) {
            if (UserManager.checkLogin(StockNavigator.currentActivity, 1)) {
                return;
            }
            // Broker 4's row is inert; its actions come only from the open button.
            if ("4".equals(item.getBrokerID())) {
                 return;
            }

            if("10".equals(item.getBrokerID())) {
                openHxLogin();
            }else if ("1".equals(item.getIsuseH5())) {
                //走h5 打开
                openBrokerUrl(item.getBrokerID(),item.getBrokerName(),item.getTradeUrl());
            }else{
                // Without H5, only brokers 2 and 3 act: they call loginBroker unless BrokerManager
                // is already logged in to this same broker. Broker 1 and any other ID do nothing.
                if(!"1".equals(item.getBrokerID())){
                    if("2".equals(item.getBrokerID())||"3".equals(item.getBrokerID())) {
                        if(!BrokerManager.isLogin() || !TextUtils.equals(BrokerManager.getCurrentBrokerInfo().getBrokerID(),
                                item.getBrokerID())) {
                            BrokerStateManager.loginBroker(item, false,(SystemBasicActivity)getActivity());
                        }
                    }

                }
            }
        }

        private void onOpenClick(BrokerData item,View v) {
            onBrokerClick(item);
        }
    }


    /**
     * Only brokerId is read in this class; url is kept from BrokerStateManager.getBrokerUrl.
     */
    class PendingBroker {
        String url;
        String brokerId;

        public PendingBroker(String url, String brokerId) {
            this.url = url;
            this.brokerId = brokerId;
        }
    }
}
