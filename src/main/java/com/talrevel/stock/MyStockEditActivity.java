/*
 * An Android screen with two tabs for editing the user's favorite stocks and the column titles
 * shown with them. The first tab shows FavoriteManager.myStockList in a RecyclerView, where rows
 * can be checked for deletion, pinned to the top or dragged by a handle; the done button sends the
 * whole ordered list as request 96. The second tab shows titles fetched with request 846, each
 * with a visibility switch and a drag handle; done sends hidden and sorted ids as request 847.
 * stockList and selectDatas are shared by the click listener, the check listener and the adapter,
 * and favorite request results come back through updateViewData.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements DialogClickListener so the confirmation shown by the delete button calls back into
 * onDialogClick.
 */
public class MyStockEditActivity extends SystemBasicShareActivity implements DialogUtils.DialogClickListener{
    /**
     * Replaced in initViews by setStockList, which stores the given list itself, so swaps, pins
     * and removals here edit FavoriteManager.myStockList directly.
     */
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
    private boolean allChecked;
    RecyclerView stockRecycler;
    private CheckBox allCheck;
    private TextView deleteButton;
    private TextView deleteView;
    private RelativeLayout delLayout;
    /**
     * Chooses the onDialogClick branch: 1 deletes the selected stocks, 2 clears every favorite;
     * the delete button sets 1 before showing the dialog.
     */
    private int delAction = 0;
	/**
	 * autoRankMode 1 means rows are grouped by getRankmarket, so drags and pins stay inside a
	 * group; requestType is sent as the rank mode on submit only in that mode.
	 */
	private int autoRankMode = 0,requestType=0;
	/**
	 * Checked stocks, holding the same objects as stockList; contains and remove on it go through
	 * equals of StockDataContext.
	 */
	private List<StockDataContext> selectDatas=new ArrayList<>();
	  private MyStockEditActivity.StockAdapter stockAdapter;
	/**
	 * Drives handle-based reordering of stock rows; started from bindStockItem's touch listener.
	 */
	ItemTouchHelper listTouchHelper;
    @BindView(R.id.editStockLayout)
    LinearLayout editStockLayout;
    @BindView(R.id.editStockSortTab)
    TabLayoutIndicatorWidthCustom editStockSortTab;
    @BindView(R.id.sortStockTitleLayout)
    LinearLayout sortStockTitleLayout;
    @BindView(R.id.titleEditRecyclerView)
    RecyclerView titleEditRecyclerView;

    ItemTouchHelper titleTouchHelper;

    /**
     * titleData keeps the whole title response for the offline header string; titleList is its
     * list after the fixed ids are removed, reordered and edited in place.
     */
    private MyStockTitle titleData;
    private List<MyStockTitle.Title> titleList;
    private StockTitleAdapter titleAdapter;
    private TextView alertText;
    private TextView topText,pText;
    @Override
	protected void setLayout() {
		setContentView( R.layout.mystockedit);
	}
	
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
        ButterKnife.bind(this);

        initViews();

        loadTitles();
    }

    private void initViews() {
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

        stockRecycler = (RecyclerView) findViewById(com.talrevel.stock.app2.R.id.dataListView);

        // Read once per screen, so the grouping rule used by drags and pins stays fixed while the
        // screen is open.
        autoRankMode = SharedPreferencesManager.getInt(this, "auto_rank");
        requestType = initRequest.getType();
        titleNameView.setText("编辑自选");
        titleRefreshBtn.setVisibility(View.GONE);
        talkBtn.setVisibility(View.VISIBLE);
        // The right-hand header button is reused as the done button; its click goes to
        // itemClickListener, which submits whichever tab is active.
        talkText.setText("完成");
        if (MyApplication.SKIN_MODE == 1)
            talkText.setTextColor(getResColor(R.color.white));
        else
            talkText.setTextColor(getResColor(R.color.color_black_text));

        talkBtn.setOnClickListener(itemClickListener);

        delLayout = (RelativeLayout) findViewById(R.id.delLayout);
        allCheck = (CheckBox) findViewById(R.id.allCheck);
        deleteButton = (TextView) findViewById(R.id.delBtn);
        deleteButton.setOnClickListener(itemClickListener);
        // Stays disabled until updateDeleteButton sees at least one selected stock.
        deleteButton.setClickable(false);
        deleteView = (TextView) findViewById(R.id.delText);
        deleteView.setOnClickListener(itemClickListener);
        allCheck.setOnCheckedChangeListener(checkChangeListener);

        alertText = (TextView) findViewById(R.id.alertText);
        topText = (TextView) findViewById(R.id.topText);
        pText = (TextView) findViewById(R.id.pText);
        stockRecycler.setFocusableInTouchMode(false);
        // The adapter must exist before setStockList, which calls stockAdapter.setDataList and
        // notifies it.
        stockAdapter = new MyStockEditActivity.StockAdapter(this);
        stockAdapter.setDataList(stockList);
        stockRecycler.setAdapter(stockAdapter);
        stockRecycler.setLayoutManager(new LinearLayoutManager(this));
        initTitleRecycler();
        setStockList(FavoriteManager.myStockList);
        applyFontSize();
        initStockTouch();
    }

    private void initTitleRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        titleEditRecyclerView.setLayoutManager(linearLayoutManager);
        titleAdapter = new StockTitleAdapter(R.layout.item_edit_stocktitle);
        titleEditRecyclerView.setAdapter(titleAdapter);
    }

    /**
     * Sets up stock-row dragging, the tab switch between the two editors, and then the title
     * list's own drag handling.
     */
    private void initStockTouch() {
        stockRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list is enabled only while its first visible child's top is at or below the
                // list's top; with that row scrolled 20px up, top is -20 and the list is disabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                stockRecycler.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        listTouchHelper=new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical drag only; swipe directions are 0, and isItemViewSwipeEnabled also
                // returns false, so rows are never swiped off.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Refuses moves between rows of different view types.
                if(viewHolder.getItemViewType() != target.getItemViewType()){
                    return false;
                }
                if (autoRankMode == 1){//市场分组，交换不能跨市场
                    int fromPos = viewHolder.getAdapterPosition();
                    int toPos = target.getAdapterPosition();
                    // In grouped mode a row may only pass rows of its own market group; dragging a
                    // rankmarket 1 row onto a rankmarket 2 row returns false and nothing moves.
                    if (stockList.get(fromPos).getRankmarket() != stockList.get(toPos).getRankmarket()){
                        return false;
                    }
                    //交换顺序
                    Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }else {
                    Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                // The swap has already changed the data, so notifyItemMoved only animates the move
                // instead of rebinding every row.
                stockAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                //滑动删除
                stockList.remove(viewHolder.getAdapterPosition() - 1);
                stockAdapter.notifyItemRemoved(viewHolder.getAdapterPosition() - 1);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    //滑动时改变Item的透明度
                    final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Alpha is reset because a row drawn while swiping may be reused for other data.
                viewHolder.itemView.setAlpha(1);
                // The full rebind after a drop updates the position tags set in bindStockItem to
                // the new order; it is skipped while RecyclerView is computing layout, where
                // notifying throws IllegalStateException.
                if (!recyclerView.isComputingLayout()) {
                    stockAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        listTouchHelper.attachToRecyclerView(stockRecycler);


        // Tab 0 shows the stock editor and tab 1 the title editor; sortTabMode records which one
        // the done button submits.
        editStockSortTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                if(tab.getPosition()==0){
                    sortStockTitleLayout.setVisibility(View.GONE);
                    editStockLayout.setVisibility(View.VISIBLE);
                    sortTabMode=0;
                }else{
                    sortStockTitleLayout.setVisibility(View.VISIBLE);
                    editStockLayout.setVisibility(View.GONE);
                    sortTabMode=1;
                }
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });
        initTitleTouch();
    }

    /**
     * Same drag setup as the stock list, but swaps in titleList with no market grouping.
     */
    private void initTitleTouch() {
        titleEditRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                titleEditRecyclerView.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        titleTouchHelper=new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        if(viewHolder.getItemViewType() != target.getItemViewType()){
                            return false;
                        }

                        // The new order in titleList is what submitTitles later writes into the
                        // sort parameter.
                        Collections.swap(titleList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        titleAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                        //滑动删除
                        titleList.remove(viewHolder.getAdapterPosition() - 1);
                        titleAdapter.notifyItemRemoved(viewHolder.getAdapterPosition() - 1);
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            //滑动时改变Item的透明度
                            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                            viewHolder.itemView.setAlpha(alpha);
                            viewHolder.itemView.setTranslationX(dX);
                        } else {
                            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        }
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // Restores opacity on a released row and rebinds all titles so switch and
                        // handle listeners match their new rows.
                        viewHolder.itemView.setAlpha(1);
                        if (!recyclerView.isComputingLayout()) {
                            titleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return false;
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return false;
                    }
                });
        titleTouchHelper.attachToRecyclerView(titleEditRecyclerView);
    }

    /**
     * Requests request 846 with the user token, parses it as MyStockTitle and passes the result to
     * onTitlesLoaded.
     */
    private void loadTitles() {
        List<KeyValueData> lstValue=new ArrayList<>();
        ActivityRequestContext titleRequest=new ActivityRequestContext();
        titleRequest.setRequestID(846);
        lstValue.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        titleRequest.setKeyValueDatas(lstValue);
        NetworkRequest.request(846, lstValue, MyStockTitle.class, title -> onTitlesLoaded(title));
    }

    private void onTitlesLoaded(MyStockTitle title) {
        // A null response leaves the title list empty; an empty list also stops here, before
        // titleAdapter is given data.
        if (title == null) return;
        titleData = title;
        titleList = title.getList();
        if (StringUtils.isEmptyList(titleList)) return;
        // An Iterator is used so ids 1, 2 and 3 can be removed during the walk without
        // ConcurrentModificationException; submitTitles always puts those ids first, so they
        // cannot be hidden or moved. For ids [1,2,3,7,5] the editor shows [7,5].
        Iterator<MyStockTitle.Title> iterator = titleList.iterator();
        while (iterator.hasNext()) {
            MyStockTitle.Title item = iterator.next();
            if (item.getId() == 1 || item.getId() == 2 || item.getId() == 3) {
                iterator.remove();
            }
        }
        titleAdapter.setNewData(titleList);
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions and an empty list do nothing. In grouped mode the stock goes to the
     * first index of its group: for [A(1),B(1),C(2),D(2)], pinning D at 3 finds index 2, removes D
     * and inserts it there, giving [A,B,D,C].
     */
    private void moveToTop(int position) {
        if (StringUtils.isEmptyList(stockList) || position >= stockList.size())
            return;
        StockDataContext stockDataContext=stockList.get(position);
        if (autoRankMode == 1){
            // The group start is found before removal, and it is never after position, so the
            // removal does not shift it; the stock itself belongs to the group, so -1 cannot come
            // back here.
            int startPosition = findRankPosition(stockDataContext.getRankmarket());
            stockList.remove(position);
            stockList.add(startPosition, stockDataContext);
        }else{
            stockList.remove(position);
            stockList.add(0, stockDataContext);
        }
    }

    /**
     * Linear scan returning the first index whose rankmarket equals rank, or -1 for an empty list
     * or no match.
     */
    private int findRankPosition(int rank) {
        if (!StringUtils.isEmptyList(stockList)){
            for (int i = 0; i < stockList.size(); i++) {
                if (rank == stockList.get(i).getRankmarket()){
                    return i;
                }
            }
        }
        return -1;
    }

	@Override
	protected void refreshData() {
    }


    @Override
    public void onDialogClick() {
		if(delAction==1){
        FavoriteManager.sendRequest(this, 31, FavoriteManager.buildStockCodes(selectDatas), "", 0, "");
		FavoriteManager.removeStocks(selectDatas);
		}else if(delAction==2){
        FavoriteManager.sendRequest(this, 95, "", "", 0, "");
		FavoriteManager.clearStocks(0);
		}
        stockList.removeAll(selectDatas);
        selectDatas.clear();
		stockAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param stocklist
     */
    public void setStockList(List<StockDataContext> stocklist) {
        this.stockList = stocklist;
        stockAdapter.setDataList(stockList);
		stockAdapter.notifyDataSetChanged();
    }


    /**
     * With three stocks selected the button reads "删除(3)" in red and is clickable; with null or no
     * selection it is grey, unlabelled by count and not clickable.
     */
    public void updateDeleteButton(List<StockDataContext> selectDatas) {
        if (selectDatas != null && selectDatas.size() > 0) {
			delLayout.setVisibility(View.VISIBLE);
			deleteButton.setText("删除(" + selectDatas.size() + ")");
			deleteButton.setTextColor(getResColor(R.color.color_main_red));
			deleteButton.setClickable(true);
		} else {
			deleteButton.setTextColor(getResColor(R.color.C4_skin));
			deleteButton.setText("删除");
			deleteButton.setClickable(false);
		}
    }

    @Override
    public void updateViewData(int requestId, String value) {
        super.updateViewData(requestId, value);

        if (requestId == 32 || requestId == 47) {

        } else if (requestId == 95||requestId == 31||requestId == 96) {
			if (JsonResolver.isSuccess(value)) {
				if(requestId == 31)
				{
				// A successful delete drops the selected stocks from the screen and from
				// FavoriteManager, resets the button, and leaves the screen if no stocks remain.
				stockList.removeAll(this.selectDatas);
				stockAdapter.notifyDataSetChanged();
				FavoriteManager.removeStocks(this.selectDatas);
				this.selectDatas.clear();
				updateDeleteButton(this.selectDatas);
				if (stockList.size() <= 0) finish();
				}else if(requestId == 95)
				{
				// A successful clear empties everything and closes; a successful 96 submission
				// just closes.
				stockList.clear();
				stockAdapter.notifyDataSetChanged();
				FavoriteManager.clearStocks(0);
				this.selectDatas.clear();
				updateDeleteButton(this.selectDatas);
				finish();
				}else{
                    finish();
                }
			} else {
				// Each failed request gets its own toast, and the screen stays open so the user
				// can retry.
				if (requestId == 95) {
					ToastTool.showToast("清空自选失败");
				} else if(requestId == 31) {
					ToastTool.showToast("删除自选失败");
				} else {
                    ToastTool.showToast("提交自选失败");
                }
			}
        }
    }

    /**
     * Shared by row buttons and header controls and dispatched on view id; row buttons carry the
     * row position in their tag, set in bindStockItem.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.alertBtn) {
                // Stops here if UserManager.needLogin returns true.
                if(UserManager.needLogin(MyStockEditActivity.this)) return;
                int position = (Integer) v.getTag();
                StockDataContext stock = stockList.get(position);
                ActivityRequestContext mActivityRequestContext = RequestContextFactory.createStockContext(-1, stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket());
                moveNextActivity(AlertStockActivity.class, mActivityRequestContext);
            } else if (id == R.id.topBtn) {
                int positions = (Integer) v.getTag();
                moveToTop(positions);
                // Pinning can shift every row before the old position, so the whole list is
                // rebound.
                stockAdapter.notifyDataSetChanged();
                ToastTool.showToast("已置顶");
            } else if (id == R.id.delBtn) {
                delAction = 1;
                String message = "是否删除?";
                // Only asks for confirmation; the deletion itself runs in onDialogClick.
                DialogUtils.showConfirmDialog(message, true, "删除");
            } else if (id == R.id.talkBtn) {
                if (sortTabMode==0){
                    // An empty list closes the screen without sending anything.
                    if (stockList.size() <= 0) {
                        finish();
                        return;
                    }
                    int rankMode = 0;
                    if (autoRankMode == 1) {
                        rankMode = requestType;
                    }
                    // Sends the full current order; the screen closes when updateViewData sees
                    // request 96 succeed.
                    FavoriteManager.sendRequest(MyStockEditActivity.this, 96, FavoriteManager.buildStockCodes(stockList), "", rankMode, "");
                }else {
                    submitTitles();
                }
               } else if (id == R.id.stockLayout) {
                // The row layout's tag is its checkbox; toggling it fires checkChangeListener
                // synchronously, so selectDatas is current before updateDeleteButton reads it.
                CheckBox cb = (CheckBox) v.getTag();
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                stockAdapter.notifyDataSetChanged();
                updateDeleteButton(selectDatas);
            } else if (id == R.id.delText) {
                if (allCheck.isChecked()) {
                    // Calling setChecked on allCheck also fires checkChangeListener, which does
                    // the same fill or clear; the explicit clear and addAll here make the result
                    // independent of that listener's size check.
                    allCheck.setChecked(false);
                    selectDatas.clear();
                } else {
                    allCheck.setChecked(true);
                    selectDatas.clear();
                    selectDatas.addAll(stockList);
                }
                stockAdapter.notifyDataSetChanged();
                updateDeleteButton(selectDatas);
            }

        }
    };

	/**
	 * Keeps selectDatas in step with the master checkbox and each row checkbox.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.allCheck) {
                if (!isChecked) {
                    allChecked = false;
                    // Unchecking the master clears the selection only when every stock was
                    // selected. With 5 stocks selected and one row unchecked, that row is removed
                    // first, leaving 4, so the master's uncheck sees 4 != 5 and keeps them.
                    if (selectDatas.size() == stockList.size())
                        selectDatas.clear();
                } else {
                    allChecked = true;
                    selectDatas.clear();
                    selectDatas.addAll(stockList);
                }
                stockAdapter.notifyDataSetChanged();
            } else if (id == R.id.stockBox) {
                // The position tag comes from bindStockItem; a stale tag would select the wrong
                // stock, which is why drops and pins rebind the list.
                int position = (Integer) buttonView.getTag();
                StockDataContext stock = stockList.get(position);
                if (isChecked) {
                    // Binding a selected row calls setChecked(true) again after attaching this
                    // listener, so the contains check keeps the stock from being added twice.
                    if (!selectDatas.contains(stock))
                        selectDatas.add(stock);
                    // Checking the last unchecked row ticks the master box, whose listener refills
                    // selectDatas with the same stocks.
                    if (selectDatas.size() == stockList.size()) allCheck.setChecked(true);
                } else {
                    selectDatas.remove(stock);
                    allCheck.setChecked(false);
                }
                updateDeleteButton(selectDatas);
            }
        }
    };

    /**
     * Counts and binds from the activity's stockList field, so setStockList's reassignment is seen
     * at the next notify.
     */
    private class StockAdapter extends RecyclerListBaseAdapter<StockDataContext> {
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(inflater.inflate(R.layout.stockedititem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StockViewHolder stockViewHolder = (StockViewHolder) holder;
            bindStockItem(stockViewHolder, position);
        }

        private void bindStockItem(StockViewHolder viewHolder, final int position) {
            // An empty list binds nothing, leaving the holder as it was.
            if (stockList == null || stockList.size() <= 0) {
                return;
            }
            StockDataContext stockItem = stockList.get(position);
            viewHolder.checkBox.setTag(position);
            // The listener is attached before the checked state is set, so restoring the state
            // from selectDatas can run checkChangeListener for this row.
            viewHolder.checkBox.setOnCheckedChangeListener(checkChangeListener);
            viewHolder.stockLayout.setTag(viewHolder.checkBox);
            viewHolder.stockLayout.setOnClickListener(itemClickListener);
            if (selectDatas.contains(stockItem)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // Names longer than 6 characters use 14sp so they fit; an 8-character name gets 14sp,
            // a 4-character one 16sp.
            if (stockItem.getStockName().length() > 6)
                viewHolder.nameView.setTextSize(14f);
            else
                viewHolder.nameView.setTextSize(16f);

            viewHolder.nameView.setText(stockItem.getStockName());
            viewHolder.codeView.setText(stockItem.getStockCode());
            viewHolder.alertButton.setTag(position);
            viewHolder.alertButton.setOnClickListener(itemClickListener);
            viewHolder.topButton.setTag(position);
            viewHolder.topButton.setOnClickListener(itemClickListener);
			viewHolder.positionButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the handle starts a drag at once; returning false lets the
                    // event go on to normal handling.
                    listTouchHelper.startDrag(viewHolder);
                    return false;
                }
            });
        }

        /**
         * Looks up the row's child views once per holder so binding does no searching.
         */
        private void bindViews(StockViewHolder stockViewHolder, View view) {
            stockViewHolder.checkBox = (CheckBox) view.findViewById(R.id.stockBox);
            stockViewHolder.nameView = (TextView) view.findViewById(R.id.stockName);
            stockViewHolder.codeView = (TextView) view.findViewById(R.id.stockCode);
            stockViewHolder.alertButton = (ImageView) view.findViewById(R.id.alertBtn);
            stockViewHolder.topButton = (ImageView) view.findViewById(R.id.topBtn);
            stockViewHolder.positionButton = (ImageView) view.findViewById(R.id.positionBtn);
            stockViewHolder.stockLayout = (LinearLayout) view.findViewById(R.id.stockLayout);
        }

        class StockViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            TextView nameView;
            TextView codeView;
            ImageView alertButton;
            ImageView topButton;
            ImageView positionButton;
            LinearLayout stockLayout;

            public StockViewHolder(View convertView) {
                super(convertView);
                bindViews(this, convertView);
            }
        }
    }
    /**
     * With the large font setting, the three header labels shrink to 12sp.
     */
    private void applyFontSize() {
        if (isBigFont()) {
            alertText.setTextSize(12f);
            topText.setTextSize(12f);
            pText.setTextSize(12f);
        }
    }
    /**
     * 0 while the stock tab is shown and 1 for the title tab; set by the tab listener and read by
     * the done button.
     */
    private int sortTabMode=0;

    /**
     * Each bound title row shows its name, an optional help icon, a visibility switch and a drag
     * handle.
     */
    public class StockTitleAdapter extends BaseQuickAdapter<MyStockTitle.Title, BaseViewHolder> {

        public StockTitleAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyStockTitle.Title item) {
            bindTitleItem(helper, item);
        }

        protected void bindTitleItem(final BaseViewHolder helper, final MyStockTitle.Title title) {
            helper.setText(R.id.titleText, title.getName());
            final SlipButton splitButton = helper.getView(R.id.splitbutton);

            // The help icon appears only when the title has a non-empty help URL.
            if(!TextUtils.isEmpty(title.getHelpUrl())){
                helper.setVisible(R.id.nameQuest,true);
            }else helper.setGone(R.id.nameQuest,false);

            // isVisible is an int flag where 1 means shown.
            if (title.isVisible() == 1){
                splitButton.setCheck(true);
            }else {
                splitButton.setCheck(false);
            }
            // Listeners are set on every bind so they capture this row's current title after rows
            // are reused.
            splitButton.SetOnChangedListener(isChecked -> setTitleVisible(splitButton, title, isChecked));
            helper.getView(R.id.positionBtn).setOnTouchListener((v1, event) -> startTitleDrag(helper, v1, event));
            helper.getView(R.id.nameQuest).setOnClickListener(v1 -> openTitleHelp(title, v1));
        }
        /**
         * Only records the choice as 1 or 0 on the title; nothing is sent until done runs
         * submitTitles.
         */
        private void setTitleVisible(SlipButton splitButton, MyStockTitle.Title title, boolean isChecked) {
            splitButton.setCheck(isChecked);
            if (isChecked){
                title.setVisible(1);
            }else {
                title.setVisible(0);
            }
        }

        private boolean startTitleDrag(BaseViewHolder helper, View v1, MotionEvent event) {
            titleTouchHelper.startDrag(helper);
            return false;
        }

        private void openTitleHelp(MyStockTitle.Title title, View v1) {
            StockNavigator.openUrl(title.getHelpUrl());
        }
    }
    /**
     * Builds hide as the ids with isVisible 0 and sort as "1,2,3" followed by every editable id in
     * list order. For [7 shown, 5 hidden, 9 hidden] it sends hide "5,9" and sort "1,2,3,7,5,9" as
     * request 847.
     */
    private void submitTitles() {
        StringBuilder hideItems = new StringBuilder();
        StringBuilder sortItems = new StringBuilder();

        sortItems.append(1).append(",").append(2).append(",").append(3);
        if (!StringUtils.isEmptyList(titleList)){
            for (int i = 0; i < titleList.size(); i++) {
                MyStockTitle.Title item = titleList.get(i);
                if (item.isVisible() == 0){
                    // A comma goes in only before the second and later hidden ids, so a single
                    // hidden id gives "5" with no separator.
                    if (!StringUtils.isEmpty(hideItems.toString())){
                        hideItems.append(",");
                    }
                    hideItems.append(item.getId());
                }
                sortItems.append(",");
                sortItems.append(item.getId());
            }
        }
        List<KeyValueData> lstValue=new ArrayList<>();
        ActivityRequestContext btnRequest=new ActivityRequestContext();
        btnRequest.setRequestID(847);
        lstValue.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        lstValue.add(new KeyValueData("hide", hideItems.toString()));
        lstValue.add(new KeyValueData("sort", sortItems.toString()));
        btnRequest.setKeyValueDatas(lstValue);
        NetworkRequest.request(847, lstValue, MyStockTitle.Info.class, info -> onSubmitResult(info));

        // With no network the header, hide and sort strings are stored in preferences and the
        // screen closes without waiting for the request's callback.
        if (!NetworkUtils.isNetworkConnected()) {
            //离线模式
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("最新,涨幅,涨跌,");
            if (titleData!=null){
                titleBuilder.append(titleData.getTitleStr());
            }
            SharedPreferencesManager.putString(this,"MYSTOCK_TITLES",titleBuilder.toString());
            SharedPreferencesManager.putString(this,"MYSTOCK_TITLES_OFF_NET_HIDE",hideItems.toString());
            SharedPreferencesManager.putString(this,"MYSTOCK_TITLES_OFF_NET_SORT",sortItems.toString());
            finish();
        }
    }

    /**
     * Closes on status "success"; any other status shows the server's info text and keeps the
     * screen open.
     */
    private void onSubmitResult(MyStockTitle.Info info) {
        if (info.getStatus().equals("success")){
            finish();
        }else{
            ToastTool.showToast(info.getInfo());
        }
    }

}
