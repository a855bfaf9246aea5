/*
 * Sets up a message list inside a BaseFragment. The constructor finds the LRecyclerView, and
 * initAdapter then fills it with R.layout.item_msg rows over a list of five generated strings.
 */
package com.ex.huigou.module.main.message.ui;

import android.support.v7.widget.LinearLayoutManager;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseFragment;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.widget.CommonAdapter;
import com.ex.huigou.widget.ViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfficialNewsUi extends BaseUi{

    private  CommonAdapter adapter;
    LRecyclerView lrv;

    public OfficialNewsUi(BaseFragment baseFragment) {
        super(baseFragment);
        lrv = findViewById(R.id.lrv);
    }

    public void initAdapter(){
        List<String> strings = new ArrayList<String>();
        for(int i = 0;i<5;i++){
            strings.add("testse"+i);
        }
        adapter = new CommonAdapter<String>(getBaseFragment().getContext(), R.layout.item_msg,strings) {
            @Override
            public void setData(ViewHolder holder, String s) {

            }
        };

        // LRecyclerView takes an LRecyclerViewAdapter, so the CommonAdapter is wrapped first.
        // LinearLayoutManager lays the rows out as one vertical list, and initAdapter needs lrv
        // from the constructor before it can do this.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        lrv.setLayoutManager(new LinearLayoutManager(getBaseFragment().getContext()));
    }
}
