/*
 * Turns a flat list of id/pid models into a tree and shows, as a flat list, only the nodes whose
 * ancestors are all expanded. The constructor links the nodes, sets depth and initial open state,
 * builds the visible list and installs the row click handler. Tapping a node with children flips
 * its expanded flag, rebuilds the visible list and refreshes. The counts on each row are summed
 * from the subtree at bind time.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report's chapter / knowledge tree in a ListView: chapters open and close on tap; each row
 * shows right / total. Nodes deeper than defaultExpandLevel start closed.
 */
public class ReportTreeViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Top-level nodes, in the order their models came.
     */
    private final List<Node> roots = new ArrayList<>();
    /**
     * A pre-order list of the roots and of every node whose ancestors are all expanded; adapter
     * positions index into it.
     */
    private final List<Node> visible = new ArrayList<>();

    private static class Node {
        final ReportTreeModel model;
        final List<Node> children = new ArrayList<>();
        int level;
        boolean expanded;

        Node(ReportTreeModel model) {
            this.model = model;
        }
    }

    /**
     * @throws IllegalAccessException declared for callers that build the tree in one place with
     *                                other reflective work
     */
    public ReportTreeViewAdapter(final ListView listView, Context context, List<ReportTreeModel> models,
                                 int defaultExpandLevel) throws IllegalAccessException {
        this.context = context;
        Map<Integer, Node> byId = new HashMap<>();
        List<Node> all = new ArrayList<>();
        for (ReportTreeModel model : models) {
            Node node = new Node(model);
            // A repeated id overwrites the map entry, so children attach to the last model with
            // that id; both nodes are still placed in the tree.
            byId.put(model.id, node);
            all.add(node);
        }
        for (Node node : all) {
            // A pid of 0, a pid not in the list, or a node naming itself as parent makes that node
            // a root.
            Node parent = node.model.pid == 0 ? null : byId.get(node.model.pid);
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.children.add(node);
            }
        }
        for (Node root : roots) {
            // With defaultExpandLevel 1, roots start open and their children closed; with 0, every
            // node starts closed.
            setLevel(root, 0, defaultExpandLevel);
        }
        rebuild();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView counts its header views in the position, so they are subtracted.
                // Taps on headers or footers fall outside visible and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= visible.size()) return;
                Node node = visible.get(index);
                // Tapping a leaf does nothing. Collapsing keeps the children's own flags, so
                // reopening shows them as they were.
                if (!node.children.isEmpty()) {
                    node.expanded = !node.expanded;
                    rebuild();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void setLevel(Node node, int level, int expandLevel) {
        node.level = level;
        node.expanded = level < expandLevel;
        for (Node child : node.children) {
            setLevel(child, level + 1, expandLevel);
        }
    }

    private void rebuild() {
        visible.clear();
        for (Node root : roots) {
            addVisible(root);
        }
    }

    private void addVisible(Node node) {
        visible.add(node);
        if (node.expanded) {
            for (Node child : node.children) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        return visible.get(position).model;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_report_tree, parent, false);
        Node node = visible.get(position);
        ReportTreeModel.ChapterOrKnowledge data = node.model.data;
        float density = context.getResources().getDisplayMetrics().density;
        // Indents 16dp plus 16dp per level, so a level-2 row at density 2 gets 96px.
        view.setPadding((int) ((16 + 16 * node.level) * density), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        TextView icon = view.findViewById(R.id.tv_tree_icon);
        icon.setText(node.children.isEmpty() ? "·" : node.expanded ? "-" : "+");
        ((TextView) view.findViewById(R.id.tv_tree_name)).setText(data.name);
        // Both sums walk the whole subtree on every bind.
        int total = total(node);
        int correct = correct(node);
        ((TextView) view.findViewById(R.id.tv_tree_count)).setText("答对" + correct + "/" + total);
        ProgressBar bar = view.findViewById(R.id.pb_tree_rate);
        // A chapter whose knowledge points have 7 of 10 and 3 of 5 right shows "答对10/15". The max
        // is at least 1, so an empty subtree still gets a valid bar.
        bar.setMax(Math.max(1, total));
        bar.setProgress(correct);
        return view;
    }

    /** A chapter counts the questions of everything under it. */
    private static int total(Node node) {
        // Only knowledge nodes add their own numbers; a chapter contributes only what lies under
        // it.
        int sum = node.model.data.isKnowledge ? node.model.data.total : 0;
        for (Node child : node.children) sum += total(child);
        return sum;
    }

    private static int correct(Node node) {
        int sum = node.model.data.isKnowledge ? node.model.data.correct : 0;
        for (Node child : node.children) sum += correct(child);
        return sum;
    }
}
