// Lines of another version of InteractionHelper, moved out of InteractionHelper.kt so that the class compiles;
// this piece stays out of the build (build/out/cydelix-features.txt). They call InMeetingActivity.openStarPrize,
// written nowhere in the tree (the pool's star counts are updated by StreamPoolViewDelegate itself).
package com.cydelix.interact

// in InteractionHelper.updateStarPrize:
        getInMeetingActivity()?.let {
            addActivityResumeObserver(it) {
                // The activity is looked up again when the block runs, so the dialog opens on
                // whichever InMeetingActivity is tracked at resume time, or not at all if none is.
                getInMeetingActivity()?.openStarPrize()
            }
        }
