/*
 * Stand-in for the SuspensionIndexBar library's BaseIndexPinyinBean
 * (com.mcxtzhang.indexlib.IndexBar.bean, not served by a Maven registry), which the app names under
 * the obfuscated name com.mcxtzhang.indexlib.IndexBar.a.b: an entry of an indexed list, with its
 * index tag (the letter or mark shown in the index bar and as its section's title) and the pinyin
 * it is sorted by. Entries of the app (e.g. MeiTuanBean) extend it.
 */
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class b {

    private String baseIndexTag;
    private String baseIndexPinyin;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** The text the pinyin and tag are made from (e.g. a city name); null: the entry's tag is set by hand. */
    public String getTarget() {
        return null;
    }

    /** Whether the entry's section gets a title over it (SuspensionDecoration). */
    public boolean isShowSuspension() {
        return true;
    }

    /** The title of the entry's section; entries with equal titles form one section. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
