/*
 * Reads its items and settings from arguments in onCreateView and, in type 2, shows only the items
 * whose isCorrect is neither 2 nor -1. A tap on a question cell posts a jump carrying that item's
 * index in the shown list, so the index lines up with the filtered pages. close() records in
 * EduPrefStore that the card is hidden and then removes it, either by popping the back stack or by
 * a direct remove.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.adapter.ReportGridViewAdapter;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Answer card over the solution screen: one cell per solution page, coloured by result; a tap
 * jumps there (CommonMessage QUESTION_ANSWER_CARD_ITEM_JUMP). type 2 lists the wrong questions
 * only, like the pages.
 */
public class SolutionAnswerCardFragment extends BaseFragment {
    private ArrayList<ReportQuestionItem> items;
    private String paperId;
    private int source;
    private int type;
    private boolean showGroups;

    /**
     * Everything goes into arguments, so the card survives being recreated by the system; the
     * items must be Parcelable to be stored.
     */
    public static SolutionAnswerCardFragment newInstance(ArrayList<ReportQuestionItem> items, String paperId,
                                                         int source, int type, boolean showGroups) {
        SolutionAnswerCardFragment fragment = new SolutionAnswerCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("items", items);
        args.putString("paperId", paperId);
        args.putInt("source", source);
        args.putInt("type", type);
        args.putBoolean("showGroups", showGroups);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are read here, not in onCreate, and the fragment expects newInstance to have
        // set them; getPaperId and getSource return null and 0 before this runs.
        items = args.getParcelableArrayList("items");
        paperId = args.getString("paperId");
        source = args.getInt("source");
        type = args.getInt("type");
        showGroups = args.getBoolean("showGroups");
        final ArrayList<ReportQuestionItem> shown = new ArrayList<>();
        for (ReportQuestionItem item : items) {
            // Example: with type 2, items whose isCorrect values are 1, 2, -1 and 0 leave the
            // items with 1 and 0 in the shown list.
            if (type != 2 || (item.isCorrect != 2 && item.isCorrect != -1)) {
                shown.add(item);
            }
        }
        View view = inflater.inflate(R.layout.frg_solution_answer_card, container, false);
        // A tap on the area outside the grid closes the card.
        view.findViewById(R.id.v_answer_card_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        GridView gridView = view.findViewById(R.id.gv_solution_answer_card);
        final ReportGridViewAdapter adapter = new ReportGridViewAdapter(getContext(), shown,
                R.layout.header, R.layout.item);
        // Group headers are shown only when showGroups is true, by passing its inverse as the
        // homework flag.
        adapter.setHomework(!showGroups);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getQuestionItem returns null for cells that are not questions, and such taps do
                // nothing.
                ReportQuestionItem item = adapter.getQuestionItem(position);
                if (item == null) return;
                // The grid position may differ from the item's index in shown, so indexOf gives
                // the position that the jump needs.
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP)
                        .put("position", shown.indexOf(item)));
            }
        });
        return view;
    }

    /** Removes the card and notes that it is closed. */
    public void close() {
        if (getActivity() == null) return;
        // The flag is cleared before the removal, whichever removal path runs.
        EduPrefStore.getInstance().setAnswerCardShowing(getActivity(), false);
        FragmentManager fm = getParentFragmentManager();
        // When a back stack exists, its top entry is popped; otherwise the fragment is removed
        // directly, allowing state loss so a late close does not throw.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public String getPaperId() {
        return paperId;
    }

    public int getSource() {
        return source;
    }
}
