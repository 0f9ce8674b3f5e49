/*
 * Filters tribe member contacts against typed text for an Android list view. Callers register one
 * or more searchable lists, which may be sorted first. performFiltering runs on the Filter's
 * worker thread: it lowercases and trims the query and scans each registered list in order through
 * findMatched, collecting matches into a fresh list. publishResults then replaces the contents of
 * the list the caller supplied, so that list is state shared with the caller. Access to the
 * registered lists is guarded by synchronizing on mSearchableList.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.presenter.contact.UserInfoDisplayManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TribeContactSearchFilter extends Filter {



    private static final String TAG = "ContactsSearchFilter";
    /**
     * Held by reference and refilled in place by publishResults, so whatever is bound to it sees
     * each new result set.
     */
    private List<ISearchable> mFilterList;
    /**
     * Registration order decides result order; filtering runs off the UI thread, so every access
     * inside this class locks on this list.
     */
    private List<List<? extends ISearchable>> mSearchableList = new ArrayList<List<? extends ISearchable>>();
    private final UserContext userContext;

    public TribeContactSearchFilter(UserContext userContext, List<ISearchable> filterList) {
        mFilterList = filterList;
        this.userContext = userContext;
    }

    /**
     * With isCN true the list is sorted in place by wxSearchComparator before it is registered; a
     * sort failure is logged and the list is still added in its current order. Only the reference
     * is stored, so later changes to the list show up in later searches.
     */
    public void addSearchList(List<? extends ISearchable> list, boolean isCN) {
        if (isCN) {
            try {
                Collections.sort(list, ComparatorUtils.wxSearchComparator);
            } catch (Exception e) {
                WxLog.e(TAG, "addSearchList: " + e + " " + list.toString());
            }
        }
        synchronized (mSearchableList) {
            mSearchableList.add(list);
        }
    }

    public void addSearchList(List<? extends ISearchable> list) {
        addSearchList(list, true);
    }

    /**
     * After clearing, every query yields empty results until lists are added again.
     */
    public void clear() {
        synchronized (mSearchableList) {
            mSearchableList.clear();
        }
    }

    public List<List<? extends ISearchable>> getSearchableList() {
        return mSearchableList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // An empty constraint returns results with null values and count 0, which publishResults
        // turns into an emptied list.
        if (!TextUtils.isEmpty(constraint)) {
            // Only the query is lowercased here, for example " Li " becomes "li"; of the compared
            // fields only the show name is lowercased.
            String str = constraint.toString().toLowerCase(Locale.getDefault()).trim();
            List<ISearchable> tempList = new ArrayList<ISearchable>();

            synchronized (mSearchableList) {
                for (List<? extends ISearchable> searchableList : mSearchableList) {
                    findMatched(tempList, searchableList, str);
                }
            }
            if (tempList.size() > 0) {
                results.values = tempList;
                results.count = tempList.size();
            }
        }
        return results;
    }

    /**
     * Checks each item against the show name, tribe nick, its full and short spellings, the user
     * id and then pinyin pairs, in that order, and adds it once at the first hit. The id set is
     * built per call, so one id registered in two lists can appear twice.
     */
    public void findMatched(List<ISearchable> tempList, List<? extends ISearchable> searchableList, String constraint) {
        if (searchableList == null || tempList == null) {
            return;
        }
        if(TextUtils.isEmpty(constraint) || TextUtils.isEmpty(constraint.trim())){
            return;
        }
        // skip entries whose id was already seen in this list
        Set<String> uiConversationIdSet = new HashSet<String>();
        for (ISearchable tmp : searchableList) {
            if (uiConversationIdSet.contains(tmp.getId())) {
                continue;
            } else {
                uiConversationIdSet.add(tmp.getId());
            }
            String wxShowName = "";
            String tribeNick = "";
            String tribeSpell = "";
            String tribeShortSpell = "";
            // Stays empty unless the item is a Contact, and an empty id matches no nonempty query.
            String userId = "";
            String[] shortPinyins = null;
            String[] pinyins = null;
            Contact user = ((Contact) tmp);
            String tribeShowName = UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(userContext, user.getUserId(), user.getAppKey(), user.getTribeNick(), true);
            if (tribeShowName != null) {
                wxShowName = tribeShowName.toLowerCase(Locale.getDefault());
            }
            if (tmp instanceof Contact) {
                tribeNick = user.getTribeNick();
                tribeSpell = user.getTribeNickSpell();
                tribeShortSpell = user.getShortTribeNickSpell();
                userId = user.getUserId();
            }
            if (tmp.getShortPinyins() != null) {
                shortPinyins = tmp.getShortPinyins();
            }
            if (tmp.getPinyins() != null) {
                pinyins = tmp.getPinyins();
            }
            if (wxShowName.contains(constraint)) {
                tempList.add(tmp);
                continue;
            }
            if (!TextUtils.isEmpty(tribeNick) && tribeNick.contains(constraint)) {
                tempList.add(tmp);
                continue;
            }
            if (!TextUtils.isEmpty(tribeSpell) && tribeSpell.contains(constraint)) {
                tempList.add(tmp);
                continue;
            }
            if (!TextUtils.isEmpty(tribeShortSpell) && tribeShortSpell.contains(constraint)) {
                tempList.add(tmp);
                continue;
            }
            if (userId.contains(constraint)) {
                tempList.add(tmp);
                continue;
            }
            // Pinyins are checked only when both arrays exist with the same nonzero length; index
            // i matches if either form contains the query, e.g. {"z","s"} and {"zhang","san"}
            // match "san" at i = 1.
            if (shortPinyins != null && shortPinyins.length > 0 && pinyins != null && shortPinyins.length == pinyins.length) {
                int len = shortPinyins.length;
                for (int i = 0; i < len; i++) {
                    if ((shortPinyins[i] != null && shortPinyins[i].contains(constraint)) ||
                            (pinyins[i] != null && pinyins[i].contains(constraint))) {
                        tempList.add(tmp);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        mFilterList.clear();

        // Null values, from no query or no match, leave the list empty.
        if (results.values != null)
            mFilterList.addAll(((List<? extends ISearchable>) results.values));
    }
}
