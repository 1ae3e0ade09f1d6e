/*
 * Shows a searchable, letter-indexed list of countries and reports the picked country's code
 * through the default EventBus. onCreate loads every country into mAllCountries and copies them
 * into mSelectedCountries, which is the list the adapter displays. The search box refills that
 * same list with name matches and asks the adapter to update, and the side bar scrolls to a
 * letter's header. onResume fills a suggested-country row from SystemTools. Tapping either that
 * row or a list row posts a CTRL_SAVE_COUNTRY_CODE event tagged "BaseActivity" that carries the
 * code as a String, then closes the activity.
 */
package com.belvalix.mobile.libcommon.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.countrypicker.Country;
import com.belvalix.mobile.libcommon.countrypicker.LetterHolder;
import com.belvalix.mobile.libcommon.countrypicker.PyAdapter;
import com.belvalix.mobile.libcommon.countrypicker.PyEntity;
import com.belvalix.mobile.libcommon.countrypicker.SideBar;
import com.belvalix.mobile.libcommon.countrypicker.VH;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CountryPickActivity extends BaseActivity {
    /**
     * The list handed to CAdapter; filtering clears and refills this same instance before calling
     * update, rather than replacing it.
     */
    private ArrayList<Country> mSelectedCountries = new ArrayList<>();
    /**
     * Full, unfiltered country list loaded in onCreate; the search filter reads from it and never
     * changes it.
     */
    private ArrayList<Country> mAllCountries = new ArrayList<>();
    /**
     * Code posted by the suggested row. It starts as the "countryCode" intent extra, or stays null
     * without an intent, and onResume replaces it with the suggested country's code when one
     * exists.
     */
    private String mCountryCode = null;
    private LinearLayout mLlSuggested = null;
    private LinearLayout mLlSuggestedItem = null;
    private TextView mTvSuggestedName = null;
    private TextView mTvSuggestedCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_country_pick);

        initReceiveData();
        // A nonzero result means the toolbar could not be set up, so the activity logs, closes and
        // returns before touching the list views.
        int initToolBarResult = initToolBar(R.id.country_pick_toolbar, R.string.common_country_pick_title, R.drawable.common_btn_navigation_bar_back,
                v -> {
                    finish();
                });
        if (initToolBarResult != 0) {
            Log.e("Bad navigation bar!");
            finish();
            return;
        }

        RecyclerView rv = findViewById(R.id.rv_pick);
        SideBar side = findViewById(R.id.side);
        EditText etSearch = findViewById(R.id.et_search);
        TextView tvLetter = findViewById(R.id.tv_letter);
        mLlSuggested = findViewById(R.id.ll_suggested);
        mLlSuggestedItem = findViewById(R.id.ll_suggested_item);
        mTvSuggestedName = findViewById(R.id.tv_suggested_name);
        mTvSuggestedCode = findViewById(R.id.tv_suggested_code);
        // Posts whatever mCountryCode holds at tap time, so it reflects the latest onResume
        // suggestion.
        mLlSuggestedItem.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.id = BaseMessageDefined.CTRL_SAVE_COUNTRY_CODE;
            messageEvent.object = mCountryCode;
            EventBus.getDefault().post(messageEvent, "BaseActivity");
            finish();
        });

        mAllCountries.clear();
        // Both lists start with the same entries, so the first screen shows every country before
        // any search.
        mAllCountries.addAll(Country.getAll(this, null));
        mSelectedCountries.clear();
        mSelectedCountries.addAll(mAllCountries);
        CAdapter adapter = new CAdapter(mSelectedCountries);
        rv.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);

        // The divider drawable is optional: when the lookup returns null, the decoration keeps its
        // default drawable.
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.common_recycler_view_divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        if(divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }
        rv.addItemDecoration(dividerItemDecoration);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                mSelectedCountries.clear();
                // Case-insensitive substring match on the name, so an empty query matches every
                // country and restores the full list; for example "an" keeps "Canada" because
                // "canada" contains "an".
                for(Country country : mAllCountries) {
                    if(country.name.toLowerCase().contains(inputStr.toLowerCase())) {
                        mSelectedCountries.add(country);
                    }
                }
                adapter.update(mSelectedCountries);
            }
        });

        // Adds a "#" index at a position equal to the current index count, after the indexes the
        // SideBar already holds.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // -1 means the adapter has no header for this letter, so the list stays where it
                // is; otherwise the header is scrolled to the very top with offset 0.
                int pos = adapter.getLetterPosition(letter);
                if (pos != -1) {
                    llm.scrollToPositionWithOffset(pos, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the letter overlay that onLetterChange made visible.
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Show the suggested country when one is available.
        Country suggestedCountry = SystemTools.getSuggestedCountry(this);
        // When there is no suggestion, the row's visibility is left as it was and mCountryCode
        // keeps its previous value.
        if(suggestedCountry != null) {
            mLlSuggested.setVisibility(View.VISIBLE);
            mTvSuggestedName.setText(suggestedCountry.name);
            mCountryCode = suggestedCountry.code;
            // The same format string is used for the list rows, so both show codes the same way.
            mTvSuggestedCode.setText(String.format(getResources().getString(R.string.common_country_pick_suggested_code), mCountryCode));
        }
    }

    /**
     * Runs before the toolbar and views are set up and only reads the optional "countryCode"
     * extra, which getStringExtra returns as null when it is absent.
     */
    private void initReceiveData() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }

        mCountryCode = intent.getStringExtra("countryCode");
    }

    /**
     * Adapter over PyEntity items with separate letter header rows; plain rows are Country
     * instances, which is why onBindHolder casts both the holder and the entity.
     */
    private class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        private CAdapter(List<? extends PyEntity> entities) {
            super(entities);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.common_item_country_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.common_item_country_large_padding, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            // These casts rely on onCreateHolder always producing a VH for plain rows and on every
            // plain entity being a Country.
            VH vh = (VH) holder;
            Country country = (Country) entity;
            vh.ivFlag.setImageResource(country.flag);
            vh.tvName.setText(country.name);
            vh.tvCode.setText(String.format(getResources().getString(R.string.common_country_pick_suggested_code), country.code));
            // A new listener is set on every bind, so a recycled view always posts the code of the
            // country it currently shows.
            vh.itemView.setOnClickListener(v -> {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.id = BaseMessageDefined.CTRL_SAVE_COUNTRY_CODE;
                messageEvent.object = country.code;
                EventBus.getDefault().post(messageEvent, "BaseActivity");
                finish();
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, PyAdapter.LetterEntity entity, int position) {
            LetterHolder lh = (LetterHolder) holder;
            // Headers are shown in upper case whatever case the letter entity holds.
            lh.textView.setText(entity.letter.toUpperCase());
        }
    }
}
