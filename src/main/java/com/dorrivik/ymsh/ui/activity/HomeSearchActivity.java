/*
 * Runs the shop search screen: one text box, a history and suggestion panel, and three result
 * lists, of which only the current mode's list is visible. Typing requests suggestions through the
 * presenter and returns to the history panel; submitting goes through doSearch, which saves
 * history, switches to results and hands the word to the current list through searchInResults.
 * Fragments are created once and found again by tag after recreation, and a search that comes
 * before a list has its view is held in pendingKeyword until onResume. The settingText flag marks
 * text set by code, so afterTextChanged ignores it.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.SearchThinkListBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.base.mvp.BaseGoodsActivity;
import app.common.AppUtils;
import app.config.AppConfig2;
import app.home.SearchGoodsFragment;
import app.home.SearchHistoryFragment;
import app.home.SearchResultFragment;
import app.home.StringListTypeToken;
import app.home.TaobaoResultFragment;
import app.presenter.SearchThinkCallback2;
import app.presenter.SearchThinkPresenter;
import app.presenter.SearchThinkView;
import app.util.ImageLoader;

/**
 * 商城搜索页：顶部搜索框，下面是搜索历史和联想词（SearchHistoryFragment），搜索后换成结果列表。
 * extras："hintText" 输入框提示（输入为空时点搜索就搜它），"keyword" 有值时打开就搜，
 * "searchMode" 结果列表：0 商城搜索，1 淘宝（两路来源），2 拼多多（先查授权）。
 */
public class HomeSearchActivity extends BaseGoodsActivity<SearchThinkPresenter> implements SearchThinkView,
        TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    public static final int MODE_MALL = 0;
    public static final int MODE_TAOBAO = 1;
    public static final int MODE_PDD = 2;
    // 搜索历史存成 JSON 字符串数组，SearchHistoryFragment 每次 onResume 读它
    public static final String HISTORY_KEY = "home_search_data";
    /**
     * saveHistory trims the list to this many entries, dropping the oldest.
     */
    public static final int HISTORY_MAX = 10;

    public EditText searchEdit;
    public View searchCloseBtn;
    public View historyContainer;
    public View resultContainer;
    /**
     * Indexed by mode, 0 mall, 1 taobao and 2 pdd, matching the MODE constants so showMode can
     * compare the index with the mode.
     */
    public TextView[] modeTabs;

    public SearchHistoryFragment historyFragment;
    public SearchResultFragment mallFragment;
    public TaobaoResultFragment taobaoFragment;
    public SearchGoodsFragment pddFragment;

    public String hintText = "";
    // 最近一次搜索的关键字
    public String keyword = "";
    // 结果列表的视图还没建好时先记下，onResume 再搜
    public String pendingKeyword;
    /**
     * Tracks which container is visible; late suggestion replies are dropped while it is true.
     */
    public boolean showingResult = false;
    // 代码填入输入框时不请求联想词
    public boolean settingText = false;

    @Override
    public SearchThinkPresenter createPresenter() {
        return new SearchThinkPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_home_search);
        View bar = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            bar.setLayoutParams(params);
        }
        searchEdit = findViewById(R.id.search_edit);
        searchCloseBtn = findViewById(R.id.search_close_btn);
        historyContainer = findViewById(R.id.search_history_container);
        resultContainer = findViewById(R.id.search_result_container);
        modeTabs = new TextView[]{findViewById(R.id.search_mode_mall), findViewById(R.id.search_mode_taobao),
                findViewById(R.id.search_mode_pdd)};
        for (TextView tab : modeTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        searchCloseBtn.setOnClickListener(this);

        String hint = getIntent().getStringExtra("hintText");
        // The text "null" is treated as no hint.
        if (!AppUtils.isEmptyValue(hint) && !"null".equals(hint)) {
            hintText = hint;
            searchEdit.setHint(hint);
        }
        // Example: a searchMode extra of 5 or -1 falls back to MODE_MALL; when the extra is
        // absent, the current searchMode is kept.
        searchMode = getIntent().getIntExtra("searchMode", searchMode);
        if (searchMode < MODE_MALL || searchMode > MODE_PDD) {
            searchMode = MODE_MALL;
        }

        // 重建时 FragmentManager 已恢复这些 fragment，按 tag 取回，不重复添加
        FragmentManager manager = getSupportFragmentManager();
        historyFragment = (SearchHistoryFragment) manager.findFragmentByTag("history");
        mallFragment = (SearchResultFragment) manager.findFragmentByTag("mall");
        taobaoFragment = (TaobaoResultFragment) manager.findFragmentByTag("taobao");
        pddFragment = (SearchGoodsFragment) manager.findFragmentByTag("pdd");
        // All missing fragments are added in one transaction; the three result lists share one
        // container and are shown or hidden by showMode.
        FragmentTransaction transaction = manager.beginTransaction();
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
            transaction.add(R.id.search_history_container, historyFragment, "history");
        }
        if (mallFragment == null) {
            mallFragment = new SearchResultFragment();
            transaction.add(R.id.search_result_container, mallFragment, "mall");
        }
        if (taobaoFragment == null) {
            taobaoFragment = new TaobaoResultFragment();
            transaction.add(R.id.search_result_container, taobaoFragment, "taobao");
        }
        if (pddFragment == null) {
            pddFragment = new SearchGoodsFragment();
            transaction.add(R.id.search_result_container, pddFragment, "pdd");
        }
        // commit is asynchronous, so the fragments have no views yet when doSearch runs below;
        // searchInResults then keeps the word in pendingKeyword for onResume.
        transaction.commit();
        // showMode needs all three result fragment fields, which the block above guarantees.
        showMode(searchMode);
        showResult(false);

        String word = getIntent().getStringExtra("keyword");
        if (!AppUtils.isEmptyValue(word) && !word.trim().equals("")) {
            // A keyword extra searches at once and is saved to history.
            doSearch(true, word);
        } else {
            searchEdit.requestFocus();
        }
        // Listeners are attached after the first search, so filling the box from the extra sends
        // no suggestion request, on top of the settingText guard.
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The word is cleared before searching, so a second onResume does not repeat it; if the
        // view is still missing, searchInResults keeps it again.
        if (pendingKeyword != null) {
            String word = pendingKeyword;
            pendingKeyword = null;
            searchInResults(word);
        }
    }

    /**
     * 搜索 keyword：填入输入框、收起键盘、saveHistory 为 true 时记入搜索历史，再在当前结果列表里搜。
     * 空白关键字只提示。
     */
    public void doSearch(boolean saveHistory, String keyword) {
        // Example: "  shoes " is searched as "shoes"; null or blank input only shows the toast and
        // changes nothing.
        String word = keyword == null ? "" : keyword.trim();
        if (word.equals("")) {
            AppUtils.showToast(this, "请输入商品关键字");
            return;
        }
        this.keyword = word;
        setInputText(word);
        ImageLoader.hideSoftInput(this, searchEdit);
        searchEdit.clearFocus();
        if (saveHistory) {
            saveHistory(word);
        }
        // Clearing the suggestions needs the history fragment's view, which may not exist yet.
        if (historyFragment.getView() != null) {
            historyFragment.showAssociations(null);
        }
        showResult(true);
        searchInResults(word);
    }

    /**
     * 点联想词：把它填进输入框，光标放到末尾；搜索由 searchWithHistory 做。
     */
    public void searchKeyword(String keyword) {
        // Goes through setInputText, so no suggestion request is sent for this text.
        setInputText(keyword == null ? "" : keyword);
    }

    public void searchWithHistory(Boolean saveHistory, String keyword) {
        // Boolean.TRUE.equals treats a null flag as false.
        doSearch(Boolean.TRUE.equals(saveHistory), keyword);
    }

    /**
     * 让当前模式的结果列表从第一页搜 word。结果列表的视图还没建好时留到 onResume。
     * 结果页的上一次请求还没回来时也要搜新的词，这里先清掉它的请求标记。
     */
    public void searchInResults(String word) {
        Fragment current = currentResultFragment();
        if (current.getView() == null) {
            pendingKeyword = word;
            return;
        }
        if (searchMode == MODE_TAOBAO) {
            taobaoFragment.loading = false;
            taobaoFragment.search(word);
        } else if (searchMode == MODE_PDD) {
            // PDD clears two flags, requesting and loaded, before the new search.
            pddFragment.requesting = false;
            pddFragment.loaded = false;
            pddFragment.search(word);
        } else {
            mallFragment.loading = false;
            mallFragment.search(word);
        }
    }

    public Fragment currentResultFragment() {
        if (searchMode == MODE_TAOBAO) {
            return taobaoFragment;
        } else if (searchMode == MODE_PDD) {
            return pddFragment;
        }
        return mallFragment;
    }

    /**
     * 只显示 mode 对应的结果列表，并高亮它的标签。
     */
    public void showMode(int mode) {
        searchMode = mode;
        // commitAllowingStateLoss lets a tab switch go through even after the state has been
        // saved; in that case the change is not kept in the saved state.
        getSupportFragmentManager().beginTransaction()
                .hide(mallFragment).hide(taobaoFragment).hide(pddFragment)
                .show(currentResultFragment())
                .commitAllowingStateLoss();
        for (int i = 0; i < modeTabs.length; i++) {
            modeTabs[i].setSelected(i == mode);
            modeTabs[i].setTextColor(i == mode ? 0xFFFF2741 : 0xFF666666);
        }
    }

    /**
     * true 显示结果列表，false 显示搜索历史和联想词。
     */
    public void showResult(boolean show) {
        showingResult = show;
        resultContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        historyContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 关键字放到历史最前面，去掉重复，最多留 HISTORY_MAX 条；历史列表已显示时一并刷新。
     */
    public void saveHistory(String word) {
        // Reads the stored JSON and falls back to an empty list when it is missing or unreadable.
        String json = (String) AppUtils.getPreference(this, HISTORY_KEY, "");
        ArrayList<String> history = null;
        try {
            history = new Gson().fromJson(json, new StringListTypeToken(historyFragment).getType());
        } catch (Exception e) {
            // 存的内容读不出来就从空历史开始
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        // Example: history [a, b, c] with word b becomes [b, a, c]; an eleventh distinct word
        // pushes the last entry out.
        history.remove(word);
        history.add(0, word);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        AppUtils.putPreference(this, HISTORY_KEY, new Gson().toJson(history));
        // Refreshing the panel needs the fragment's view; the stored list is updated either way.
        if (historyFragment.getView() != null) {
            historyFragment.historyAdapter.setNewData(history);
            historyFragment.historyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setInputText(String text) {
        // settingText stays true only for the setText call, so afterTextChanged, which runs inside
        // it, skips the suggestion request and the switch back to history.
        settingText = true;
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.getText().length());
        settingText = false;
        searchCloseBtn.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * 输入框为空时搜提示文字（首页带过来的推荐词）。
     */
    public void searchInput() {
        String text = searchEdit.getText().toString().trim();
        // Example: an empty box with hint "phone" searches "phone"; with no hint, the empty text
        // reaches doSearch and only the toast appears.
        if (text.equals("") && !hintText.equals("")) {
            text = hintText;
        }
        doSearch(true, text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_btn) {
            searchInput();
        } else if (id == R.id.search_close_btn) {
            // This setText runs without the settingText guard, so afterTextChanged switches back
            // to history and clears the suggestions.
            searchEdit.setText("");
            searchEdit.requestFocus();
        } else if (id == R.id.search_mode_mall || id == R.id.search_mode_taobao || id == R.id.search_mode_pdd) {
            int mode = id == R.id.search_mode_taobao ? MODE_TAOBAO : (id == R.id.search_mode_pdd ? MODE_PDD : MODE_MALL);
            // Tapping the current tab does nothing.
            if (mode == searchMode) {
                return;
            }
            showMode(mode);
            // 已经在看结果时，换平台后马上搜同一个关键字
            if (showingResult && !keyword.equals("")) {
                searchInResults(keyword);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Search and Done actions and the key-down half of Enter submit; the key-up half
        // returns false, so one press searches once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            searchInput();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 用户改输入时回到历史页；有文字就请求联想词，清空就收起联想词。
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The clear button follows the untrimmed length, so spaces alone still show it.
        searchCloseBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        if (settingText) {
            return;
        }
        // Any edit by the user leaves the results and goes back to the history panel.
        showResult(false);
        if (text.equals("")) {
            if (historyFragment.getView() != null) {
                historyFragment.showAssociations(null);
            }
            return;
        }
        signParams.clear();
        signParams.put("keyword", text);
        buildSignParams();
        // Every edit that leaves text sends a request; showSearchThink filters out stale replies.
        presenter.apiService.searchGoodsSuggestion(signParams).enqueue(new SearchThinkCallback2(presenter));
    }

    @Override
    public void showSearchThink(SearchThinkListBean bean) {
        int code = bean.getCode();
        // These codes post DisableData even when the reply comes late.
        if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
            return;
        }
        // 回来晚了的联想词不再显示：已经搜索了，或输入框已清空
        if (code != 101 || showingResult || searchEdit.getText().toString().trim().equals("")
                || historyFragment.getView() == null) {
            return;
        }
        // The data is copied into a new list before it is handed to the fragment.
        historyFragment.showAssociations(bean.getData() == null ? null : new ArrayList<>(bean.getData()));
    }
}
