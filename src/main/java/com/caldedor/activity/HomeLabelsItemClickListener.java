package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldedor.model.Sequence;

final class HomeLabelsItemClickListener implements AdapterView.OnItemClickListener{
    
    final HomeLabelsActivity activity;

    HomeLabelsItemClickListener(HomeLabelsActivity activity) {
        this.activity = activity;
    }

    /**
     * Entries with sequenceStep 2 open the add-keyword dialog. Others are subscribed only while
     * fewer than four labels are selected; otherwise a toast shows.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int pos,
            long id) {
        item.getTag();
        Sequence sequence = (Sequence) activity.labels.get(pos);
        if(sequence.sequenceStep != 2){
            if (activity.selectedLabels.size() >= 4) {
                Toast.makeText(activity, "标签已加满哦，亲", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                activity.addSubscribedLabel(sequence);
            }
        }else{
            activity.showAddLabelDialog();
        }
    }
}
