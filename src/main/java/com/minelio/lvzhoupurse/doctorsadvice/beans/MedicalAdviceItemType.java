package com.minelio.lvzhoupurse.doctorsadvice.beans;

import com.b.a.a.a.b.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of the advice tab (MedicalAdviceAdapter): 0 a group of drugs, 1 a single drug, 2 the
 * herbal decoction.
 */
public class MedicalAdviceItemType implements MultiItemEntity, Serializable {

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
