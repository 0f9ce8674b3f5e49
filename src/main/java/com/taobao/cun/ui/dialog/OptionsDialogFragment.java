/*
 * A support-library DialogFragment that lists text options in a RecyclerView and reports the
 * chosen one after the dialog closes. Options arrive as parcelable arguments from getInstance, are
 * copied into mOptionList in onCreate, and can be extended with appendOption. A click stores the
 * position in selectedIndex and dismisses the dialog; onDismiss then tells each listener either
 * the picked id and text or that nothing was chosen, and clears the listeners. After a layout
 * pass, the root view is set to 75% of the screen width and to the list's content height, capped
 * at 75% of the screen height.
 */
package com.taobao.cun.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.recycleview.adapter.BaseRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.itemdecoration.LinearMarginDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OptionsDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    private static final String KEY_OPTIONLIST = "Key_OptionList";
    /**
     * show removes any fragment already added under this tag before adding this one.
     */
    private static final String TAG = "OptionsDialogFragment";
    private final List<OptionItem> mOptionList = new ArrayList<>();
    private final CommonCallback mCommonCallback = new CommonCallback();
    private RecyclerView mRecycleView;
    private OptionsRecycleViewAdapter mRecycleViewAdapter;
    /**
     * True only between onCreateView and onDestroyView; appendOption and the resize check it so
     * they never touch views that do not exist.
     */
    private boolean isCreateView = false;
    private View mRootView;
    private int mWidth;
    private int mMaxHeight;
    /**
     * -1 means no option was chosen; any other value is the clicked row's index into mOptionList.
     */
    private int selectedIndex = -1;
    private Context context;

    private final List<OnOptionSelectedListener> mOnOptionSelectedListener = new ArrayList<>();

    public OptionsDialogFragment() {
    }

    public static OptionsDialogFragment getInstance(OptionItem... optionItems) {
        ArrayList<OptionItem> optionList = new ArrayList<>();
        // The varargs are copied into an ArrayList because the Bundle stores a parcelable
        // ArrayList.
        optionList.addAll(Arrays.asList(optionItems));
        return getInstance(optionList);
    }

    public static OptionsDialogFragment getInstance(@NonNull ArrayList<OptionItem> optionItems) {
        Bundle bundle = new Bundle();
        // Keeping the options in the arguments lets them come back when the system recreates the
        // fragment.
        bundle.putParcelableArrayList(KEY_OPTIONLIST, optionItems);
        OptionsDialogFragment imagePagerDialogFragment = new OptionsDialogFragment();
        imagePagerDialogFragment.setArguments(bundle);
        // The style is set here, before the dialog is created, so it applies when onCreateDialog
        // builds the dialog.
        imagePagerDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CunUIKit_OptionsDialog);
        return imagePagerDialogFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // For example, a 1080×1920 screen gives mWidth 810 and mMaxHeight 1440; the int cast drops
        // any fraction.
        mWidth = (int) ((double) dm.widthPixels * 0.75D);
        mMaxHeight = (int) ((double) dm.heightPixels * 0.75D);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        ArrayList<OptionItem> list = argument.getParcelableArrayList(KEY_OPTIONLIST);
        // Only a non-empty list is copied; appendOption can add more options later.
        if (list != null && list.size() > 0) {
            mOptionList.addAll(list);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setOnShowListener(this);
        return dlg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cun_uikit_dialog_options, container, false);
        mRecycleView = (RecyclerView) mRootView.findViewById(R.id.cun_uikit_recycleview);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.addItemDecoration(new LinearMarginDividerItemDecoration((Rect) null, ContextCompat.getDrawable(context, R.drawable.cun_uikit_dialog_options_divider)));
        // The adapter reads mOptionList directly, so later appends need only a notify call.
        mRecycleViewAdapter = new OptionsDialogFragment.OptionsRecycleViewAdapter(context);
        mRecycleViewAdapter.setOnItemClickListener(this.mCommonCallback);
        mRecycleView.setAdapter(mRecycleViewAdapter);
        // Set before the resize call, which returns early while this is false.
        isCreateView = true;
        listenDataSetChangedAndSetNewHeight();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // After this, appendOption only adds to the list and sends no notify.
        isCreateView = false;
        super.onDestroyView();
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment oldDlg = fragmentManager.findFragmentByTag(TAG);
        // Removing the old fragment in the same transaction keeps only one options dialog showing.
        if (oldDlg != null) {
            ft.remove(oldDlg);
        }

        // Adding to the back stack lets Back pop this transaction.
        ft.addToBackStack(null);
        this.show(ft, TAG);
        // Reset after show so a selection from an earlier showing is not reported for this one.
        this.selectedIndex = -1;
    }

    public void onShow(DialogInterface dialog) {

    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Still -1 at dismissal, as after a cancel or Back, means nothing was chosen.
        if (selectedIndex == -1) {
            for (OnOptionSelectedListener listener : this.mOnOptionSelectedListener) {
                listener.onNothingSelected(this);
            }
        } else {
            OptionItem selectedOptionItem = mOptionList.get(selectedIndex);
            for (OnOptionSelectedListener listener : this.mOnOptionSelectedListener) {
                listener.onOptionSelected(this, selectedOptionItem.id, selectedOptionItem.option);
            }
        }
        // Listeners are cleared after each dismissal, so they must be added again before the next
        // showing.
        clearOnOptionSelectedListener();
    }


    public void appendOption(@NonNull OptionItem optionItem) {
        mOptionList.add(optionItem);
        if (!isCreateView) {
            return;
        }
        // Only the new last position is announced; the height is then recomputed for the longer
        // list.
        mRecycleViewAdapter.notifyItemInserted(mOptionList.size() - 1);
        listenDataSetChangedAndSetNewHeight();
    }

    private void listenDataSetChangedAndSetNewHeight() {
        if (!isCreateView) {
            return;
        }
        // Runs on the next layout pass, when computeVerticalScrollRange reflects the current rows.
        mRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself, so each call resizes exactly once.
                OptionsDialogFragment.this.mRecycleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams rootViewLayoutParams = OptionsDialogFragment.this.mRootView.getLayoutParams();
                // For example, with mMaxHeight 1440, content 600 tall gives height 600, while
                // content 2000 tall gives 1440 and the list scrolls; equal values also give
                // mMaxHeight.
                if (OptionsDialogFragment.this.mMaxHeight > OptionsDialogFragment.this.mRecycleView.computeVerticalScrollRange()) {
                    rootViewLayoutParams.height = OptionsDialogFragment.this.mRecycleView.computeVerticalScrollRange();
                } else {
                    rootViewLayoutParams.height = OptionsDialogFragment.this.mMaxHeight;
                }

                rootViewLayoutParams.width = OptionsDialogFragment.this.mWidth;
                OptionsDialogFragment.this.mRootView.setLayoutParams(rootViewLayoutParams);
            }
        });
    }

    public final void addOnOptionSelectedListener(OnOptionSelectedListener listener) {
        // Null and already-added listeners are ignored, so a listener is called at most once per
        // dismissal.
        if (listener != null && !mOnOptionSelectedListener.contains(listener)) {
            mOnOptionSelectedListener.add(listener);
        }
    }

    public final void clearOnOptionSelectedListener() {
        mOnOptionSelectedListener.clear();
    }

    /**
     * For each dismissal, onDismiss calls exactly one of these two methods on every listener.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(@NonNull OptionsDialogFragment target, int id, String option);

        void onNothingSelected(@NonNull OptionsDialogFragment target);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout must contain a TextView with the platform id text1.
            this.txt = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    class CommonCallback implements BaseRecycleViewAdapter.OnItemClickListener<OptionsDialogFragment.ViewHolder> {
        private CommonCallback() {
        }

        public void onItemClick(RecyclerView recyclerView, View itemView, ViewHolder holder, int position) {
            // Only the position is stored here; onDismiss turns it into the result.
            selectedIndex = position;
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        }

        public boolean onItemLongClick(RecyclerView recyclerView, View itemView, ViewHolder holder, int position) {
            // Returning false leaves long clicks unhandled.
            return false;
        }
    }

    class OptionsRecycleViewAdapter extends BaseRecycleViewAdapter<OptionsDialogFragment.ViewHolder> {

        private OptionsRecycleViewAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public OptionsDialogFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater kept by the base adapter, built from the context passed to its
            // constructor.
            View inflate = this.mInflater.inflate(R.layout.cun_uikit_dialog_options_item, parent, false);
            OptionsDialogFragment.ViewHolder holder = new OptionsDialogFragment.ViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolderWithContent(ViewHolder holder, int position) {
            // Only the text is shown; the id is used only when onDismiss reports the choice.
            holder.txt.setText(OptionsDialogFragment.this.mOptionList.get(position).option);
        }

        @Override
        public int getItemCount() {
            return OptionsDialogFragment.this.mOptionList.size();
        }
    }

    public static class OptionItem implements Parcelable {
        /**
         * Rebuilds items when the arguments bundle is restored, using the private Parcel
         * constructor.
         */
        public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
            public OptionItem createFromParcel(Parcel in) {
                return new OptionItem(in);
            }

            public OptionItem[] newArray(int size) {
                return new OptionItem[size];
            }
        };
        private final int id;
        private final String option;

        public OptionItem(int id, @NonNull String option) {
            this.id = id;
            this.option = option;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.option);
        }

        /**
         * Fields are read in the same order writeToParcel writes them, id first and then option.
         */
        private OptionItem(Parcel in) {
            this.id = in.readInt();
            this.option = in.readString();
        }
    }
}
