/*
 * An abstract activity that binds a shared toolbar layout and routes its close, OK and trash
 * buttons to the fragments on screen. After super.onCreate it looks up the toolbar and its child
 * views, failing fast if any is missing. Each click is then forwarded to every fragment held by
 * the support fragment manager that implements OnClickToolbarListener. Fragments and subclasses
 * switch the toolbar between a title-only and a title-with-description layout, set its texts and
 * icons, and swap fragments into the container.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.extended.ExtActivity;

import java.util.List;
import java.util.Objects;

public abstract class ExtActivityToolbar extends ExtActivity {
    private Toolbar mToolbar;
    protected ImageButton mBtnClose;
    private ImageButton mBtnOK;
    private ImageButton mBtnTrash;

    private TextView mTvTitle;
    private TextView mTvDescription;

    /**
     * The content view set during super.onCreate must contain tool_bar and all five child ids.
     * Otherwise requireNonNull throws a NullPointerException with the given message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolbar = findViewById(R.id.tool_bar);
        Objects.requireNonNull(mToolbar, "Dont find a toolbar");

        mBtnClose = mToolbar.findViewById(R.id.btn_close);
        Objects.requireNonNull(mBtnClose, "Dont find a button close");

        mBtnOK = mToolbar.findViewById(R.id.btn_ok);
        Objects.requireNonNull(mBtnOK, "Dont find a button ok");

        mBtnTrash = mToolbar.findViewById(R.id.btn_trash);
        Objects.requireNonNull(mBtnTrash, "Dont find a button trash");

        mTvTitle = mToolbar.findViewById(R.id.tv_title);
        Objects.requireNonNull(mTvTitle, "Dont find a textView title");

        mTvDescription = mToolbar.findViewById(R.id.tv_description);
        Objects.requireNonNull(mTvDescription, "Dont find a textView Description");

        // The click goes to every listener fragment present, not only the visible one, so several
        // fragments may react to one press.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragList = getSupportFragmentManager().getFragments();
                for (Fragment item : fragList) {
                    if (item instanceof OnClickToolbarListener) {
                        ((OnClickToolbarListener) item).onClickClose();
                    }
                }
            }
        });
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragList = getSupportFragmentManager().getFragments();
                for (Fragment item : fragList) {
                    if (item instanceof OnClickToolbarListener) {
                        ((OnClickToolbarListener) item).onClickOk();
                    }
                }
            }
        });
        mBtnTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragList = getSupportFragmentManager().getFragments();
                for (Fragment item : fragList) {
                    if (item instanceof OnClickToolbarListener) {
                        ((OnClickToolbarListener) item).onClickTrash();
                    }
                }
            }
        });
    }

    /**
     * Hidden OK and close buttons become INVISIBLE and so keep their space, which leaves the
     * centered title in place, while a hidden trash button is GONE. Both icons are reset to the
     * defaults, overriding earlier setImageBtn calls.
     */
    public void setOnlyTitleType(boolean btnCloseEnable, boolean btnTrashEnable, boolean btnOkEnable) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        mTvDescription.setVisibility(View.GONE);

        mBtnOK.setVisibility(btnOkEnable ? View.VISIBLE : View.INVISIBLE);
        mBtnClose.setVisibility(btnCloseEnable ? View.VISIBLE : View.INVISIBLE);
        mBtnTrash.setVisibility(btnTrashEnable ? View.VISIBLE : View.GONE);

        mBtnOK.setImageResource(R.drawable.svg_common_ok);
        mBtnClose.setImageResource(R.drawable.aaal_svg_common_close);
    }

    /**
     * Same button rules and icon reset as setOnlyTitleType, but the description row is shown.
     */
    public void setTitleAndDescriptionType(boolean btnCloseEnable, boolean btnTrashEnable, boolean btnOkEnable) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setGravity(2);

        mTvDescription.setVisibility(View.VISIBLE);

        mBtnOK.setVisibility(btnOkEnable ? View.VISIBLE : View.INVISIBLE);
        mBtnClose.setVisibility(btnCloseEnable ? View.VISIBLE : View.INVISIBLE);
        mBtnTrash.setVisibility(btnTrashEnable ? View.VISIBLE : View.GONE);

        mBtnOK.setImageResource(R.drawable.svg_common_ok);
        mBtnClose.setImageResource(R.drawable.aaal_svg_common_close);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the toolbar still takes up its layout space when hidden.
     */
    public void setVisibility(boolean val) {
        mToolbar.setVisibility(val ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTextTitle(int id) {
        mTvTitle.setText(getString(id));
    }

    public void setTextDescription(int id) {
        mTvDescription.setText(getString(id));
    }

    public void setImageBtnOk(int idImage) {
        mBtnOK.setImageResource(idImage);
    }

    public void setImageBtnClose(int idImage) {
        mBtnClose.setImageResource(idImage);
    }

    public void setImageBtnTrash(int idImage) {
        mBtnTrash.setImageResource(idImage);
    }

    /**
     * Replaces whatever is in container_fragment. With addToBackStack true, pressing back undoes
     * the replacement, and the back-stack entry has no name.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.container_fragment, fragment);
        if (addToBackStack) {
            fragTransaction.addToBackStack(null);
        }
        fragTransaction.commit();
    }
}
