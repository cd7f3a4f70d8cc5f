package com.gallenia.libs.network.okhttp.site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Sites of one net manager and the site in use per slot. The slot SiteInfo.TYPE_DEFAULT draws from
 * every site; another slot only from the sites of that type.
 */
public class SiteHelper {

    public enum SwitchMode {
        /** next available site in list order */
        ORDER,
        /** a random available site */
        RANDOM
    }

    private final List<SiteInfo> mSites = new ArrayList<SiteInfo>();
    private final Map<String, SiteInfo> mCurrSites = new HashMap<String, SiteInfo>();
    private SwitchMode mSwitchMode = SwitchMode.ORDER;
    private final Random mRandom = new Random();

    public SiteHelper(List<SiteInfo> sites) {
        if (sites != null) {
            mSites.addAll(sites);
        }
    }

    public synchronized void setSwitchMode(SwitchMode mode) {
        mSwitchMode = mode;
    }

    /**
     * Replaces the list; a current site no longer in it is dropped.
     */
    public synchronized void updateSites(List<SiteInfo> sites) {
        mSites.clear();
        if (sites != null) {
            mSites.addAll(sites);
        }
        for (String slot : new ArrayList<String>(mCurrSites.keySet())) {
            if (!mSites.contains(mCurrSites.get(slot))) {
                mCurrSites.remove(slot);
            }
        }
    }

    /**
     * Marks every site available again.
     */
    public synchronized void resetSites() {
        for (SiteInfo site : mSites) {
            site.resetSite();
        }
    }

    public synchronized List<SiteInfo> getSites(String type) {
        List<SiteInfo> result = new ArrayList<SiteInfo>();
        for (SiteInfo site : mSites) {
            if (SiteInfo.TYPE_DEFAULT.equals(type) || type == null || type.equals(site.getType())) {
                result.add(site);
            }
        }
        return result;
    }

    /**
     * The site in use for the slot; one is chosen when none is, null when the slot has no site.
     */
    public synchronized SiteInfo getCurrentSite(String slot) {
        SiteInfo site = mCurrSites.get(slot);
        if (site == null) {
            site = chooseSite(slot, null);
            if (site != null) {
                mCurrSites.put(slot, site);
            }
        }
        return site;
    }

    public synchronized void setCurrentSite(String slot, SiteInfo site, boolean available) {
        if (site == null) {
            mCurrSites.remove(slot);
            return;
        }
        site.setAvailable(available);
        mCurrSites.put(slot, site);
    }

    /**
     * Marks the current site unavailable and moves the slot to another one; returns it, or null
     * when no other available site is left.
     */
    public synchronized SiteInfo switchSite(String slot) {
        SiteInfo old = mCurrSites.remove(slot);
        if (old != null) {
            old.setAvailable(false);
        }
        SiteInfo site = chooseSite(slot, old);
        if (site != null) {
            mCurrSites.put(slot, site);
        }
        return site;
    }

    public synchronized void clearCurrSites() {
        mCurrSites.clear();
    }

    private SiteInfo chooseSite(String slot, SiteInfo after) {
        List<SiteInfo> candidates = new ArrayList<SiteInfo>();
        for (SiteInfo site : getSites(slot)) {
            if (site.isAvailable()) {
                candidates.add(site);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        if (mSwitchMode == SwitchMode.RANDOM) {
            return candidates.get(mRandom.nextInt(candidates.size()));
        }
        if (after != null) {
            List<SiteInfo> all = getSites(slot);
            int start = all.indexOf(after);
            for (int i = 1; i <= all.size(); i++) {
                SiteInfo site = all.get((start + i) % all.size());
                if (site.isAvailable()) {
                    return site;
                }
            }
        }
        return candidates.get(0);
    }
}
