/*
 * Edits a list of SkillsSelected in place. Predefined skills appear as checkboxes, custom skills
 * as editable text with a remove link, and one extra row at the end adds a new custom skill.
 * getItemViewType picks the row kind from the position and the item's isCustomSkill flag, and
 * onCreateViewHolder inflates the matching layout. Each listener writes back into the shared list
 * at holder.getAdapterPosition(), so edits follow the row after removals shift positions.
 * getSkillsSelected returns that same list with all edits.
 */
package com.weltavio.canya.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.SkillsSelected;

import java.util.List;

public class PPBSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //View types of the list items
    private final int CHECK_LIST_VIEW = 0;
    private final int CUSTOM_VIEW = 1;
    private final int ADD_SKILL_VIEW = 2;


    /**
     * Stored as given by setSkillsList. Rows add, remove and rename its entries directly.
     */
    private List<SkillsSelected> mSkillsList;

    public PPBSkillAdapter() {
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the trailing add row. For example, 3 skills give 4
        // rows: positions 0 to 2 for skills and 3 for the button.
        return (mSkillsList == null) ? 0 : mSkillsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the size is the add row, the only index past the list. Other
        // positions read the item's custom flag.
        return (position == mSkillsList.size()) ? ADD_SKILL_VIEW :
                (mSkillsList.get(position).isCustomSkill()) ? CUSTOM_VIEW : CHECK_LIST_VIEW;
    }

    public List<SkillsSelected> getSkillsSelected() {
        return mSkillsList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // setChecked runs while the listener from an earlier bind is still attached. That listener
        // looks up the holder's current adapter position, so it writes back the value just read
        // for this same item.
        if (holder instanceof CheckedSkillViewHolder) {
            ((CheckedSkillViewHolder) holder).mSkillItemCv.setText(
                    mSkillsList.get(holder.getAdapterPosition()).getSkillName());
            ((CheckedSkillViewHolder) holder).mSkillItemCv.setChecked(
                    mSkillsList.get(holder.getAdapterPosition()).isSelected());
            ((CheckedSkillViewHolder) holder).mSkillItemCv.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mSkillsList.get(holder.getAdapterPosition()).setSelected(isChecked);
                        }
                    });
        } else if (holder instanceof CustomSkillViewHolder) {
            ((CustomSkillViewHolder) holder).mCustomSkillEt.removeTextChangedListener(
                    ((CustomSkillViewHolder) holder).mSkillWatcher);
            ((CustomSkillViewHolder) holder).mCustomSkillEt.setText(
                    mSkillsList.get(holder.getAdapterPosition()).getSkillName());
            ((CustomSkillViewHolder) holder).mSkillWatcher =
                    (new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs on every text change, renaming the item at the holder's current
                            // position. It is attached only after setText, so loading the stored
                            // name does not fire it, and the previous bind's watcher is removed
                            // first so one watcher writes per field.
                            mSkillsList.get(holder.getAdapterPosition()).setSkillName(s.toString());
                        }
                    });
            ((CustomSkillViewHolder) holder).mCustomSkillEt.addTextChangedListener(
                    ((CustomSkillViewHolder) holder).mSkillWatcher);

            ((CustomSkillViewHolder) holder).mRemoveSkillTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the row is being removed or a
                    // data change awaits layout. Returning here avoids removing at an invalid
                    // index.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mSkillsList.remove(position);
                    // A full refresh is used so the add row and all later rows rebind with their
                    // new positions.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof AddSkillViewHolder) {
            ((AddSkillViewHolder) holder).mAddYourSkills.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new skill is custom and unselected. Appended at the end of the list, it
                    // lands just before the add row, which stays at position size.
                    SkillsSelected skillsSelected = new SkillsSelected();
                    skillsSelected.setCustomSkill(true);
                    skillsSelected.setSelected(false);
                    mSkillsList.add(skillsSelected);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each of the three types from getItemViewType maps to its own layout and holder class.
        if (viewType == CHECK_LIST_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skills_selection, parent, false);
            viewHolder = new CheckedSkillViewHolder(view);
        } else if (viewType == CUSTOM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_custom, parent, false);
            viewHolder = new CustomSkillViewHolder(view);
        } else if (viewType == ADD_SKILL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_skill_btn, parent, false);
            viewHolder = new AddSkillViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Until this is called, getItemCount reports 0, so no row reads the null list.
     */
    public void setSkillsList(List<SkillsSelected> skillsSelected) {
        mSkillsList = skillsSelected;
        notifyDataSetChanged();
    }


    public class CheckedSkillViewHolder extends RecyclerView.ViewHolder {
        CheckBox mSkillItemCv;

        public CheckedSkillViewHolder(View itemView) {
            super(itemView);
            mSkillItemCv = (CheckBox) itemView.findViewById(R.id.skill_item_cv);
        }
    }

    public class CustomSkillViewHolder extends RecyclerView.ViewHolder {
        EditText mCustomSkillEt;
        TextView mRemoveSkillTv;
        /**
         * Kept so the next bind can detach it before the EditText is reused for another item.
         */
        TextWatcher mSkillWatcher;

        public CustomSkillViewHolder(View itemView) {
            super(itemView);
            mCustomSkillEt = (EditText) itemView.findViewById(R.id.custom_skill_et);
            mRemoveSkillTv = (TextView) itemView.findViewById(R.id.remove_skill_tv);
        }
    }

    public class AddSkillViewHolder extends RecyclerView.ViewHolder {
        TextView mAddYourSkills;

        public AddSkillViewHolder(View itemView) {
            super(itemView);
            mAddYourSkills = (TextView) itemView.findViewById(R.id.add_your_skills);
        }
    }

}
