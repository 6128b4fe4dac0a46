/*
 * Concrete binding for the new-chat item. It locates the root and ten child views in one pass and
 * passes them to the abstract parent's constructor. A dirty-flag word, read and written under
 * synchronized(this), records whether a rebind is pending. The Message variable is only stored:
 * executeBindings writes nothing to the views and just clears the flags, so hasPendingBindings
 * turns false after each run.
 */
package com.evnovio.dectonecaller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evnovio.dectonecaller.R;

public class ItemNewChatBindingImpl extends ItemNewChatBinding {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each child view id to its slot in the bindings array that mapBindings fills; slot 0 is
     * left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_new_chat_client, 1);
        sViewsWithIds.put(R.id.tv_new_chat_client, 2);
        sViewsWithIds.put(R.id.tv_new_chat_message_date_client, 3);
        sViewsWithIds.put(R.id.cl_new_chat_doctor, 4);
        sViewsWithIds.put(R.id.iv_expert_new_chat, 5);
        sViewsWithIds.put(R.id.constraintLayout2, 6);
        sViewsWithIds.put(R.id.tv_new_chat_doctor, 7);
        sViewsWithIds.put(R.id.tv_new_chat_message_date_doctor, 8);
        sViewsWithIds.put(R.id.guideline_new_chat_right, 9);
        sViewsWithIds.put(R.id.guideline_new_chat_left, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemNewChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 11 slots: the root at 0 and the ten listed ids at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemNewChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects. For example, guideline_new_chat_left
        // was put at slot 10, so bindings[10] becomes guidelineNewChatLeft, and slot 9 becomes the
        // right guideline. The 0 local field count matches onFieldChange never handling a field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on slot 0, then setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Before this call mDirtyFlags still holds its all-ones start value; invalidateAll swaps
        // that for 0x2 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the start value and the 0x2 from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. For any other id nothing is stored and false is returned. With id
        // 1, a value that is not a NewChatMessage throws ClassCastException on the cast.
        if (1 == variableId) {
            setMessage((com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage Message) {
        // Only the field changes: no dirty bit is set and no rebind is requested.
        this.mMessage = Message;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered there is nothing observed, so every change is reported
        // as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole binding step, and afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
