/*
 * Base for job interactors that decides, once fresh job data arrives, whether each job of type
 * ONE, TWO and FOUR can be started with the user's roster. The roster is captured once, when the
 * subclass is constructed. Every player listed on a job must either be idle or, if called up, be
 * replaceable by an idle player of the same position who is not on that job. Each replacement
 * found is recorded on the job with addChange. A job is locked if any listed player fails this
 * test.
 */
package com.fennenex.core.jobs.base.interactor;

import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.InteractorImpl;

import java.util.List;

public abstract class JobBaseInteractorImpl extends InteractorImpl
{
    private Roster roster;

    public JobBaseInteractorImpl() {
        roster = UserManager.getInstance().getUser().getRoster();
    }

    protected void updateJobsPlayers(JobsManager jobsManager) {
        updateJobPlayers( jobsManager.getJob( JobType.ONE ) );
        updateJobPlayers( jobsManager.getJob( JobType.TWO ) );
        updateJobPlayers( jobsManager.getJob( JobType.FOUR ) );
    }

    private void updateJobPlayers( Job job ) {
        if ( null == job )
        {
            return;
        }

        List< Integer > playersId = job.getPlayers();
        // All of this job's own players; they are removed from the substitute candidates below.
        List< Footballer > lockedFootballers = roster.getFootballersById( playersId );
        boolean canClicked = true;

        for ( int i = 0; i < playersId.size(); i++ ) {
            int playerId = playersId.get( i );
            Footballer footballer = roster.getFootballerById( playerId );

            // The non-short-circuit &= keeps checking later players after one fails, so their
            // substitutions are still recorded. For example, with A idle, B busy and C called up
            // with a free idle substitute, the job ends up locked but C's change is still added.
            canClicked &= canPlayerWorks( job, footballer, lockedFootballers ) ;
        }

        job.setLock( !canClicked );
    }

    private boolean canPlayerWorks( Job job, Footballer footballer, List< Footballer > lockedFootballers ) {
        // A called-up player passes only if a substitute is found. Any other player passes only if
        // IDLE, and no change is recorded for them.
        if ( footballer.isCalledUp() ) {
            List< Footballer > freeFootballers = roster.getFootballersByPosition( footballer.getPositionType() );
            freeFootballers.removeAll( lockedFootballers );

            if ( freeFootballers.size() > 0 ) {
                List< Integer > playersToBeSustituted = job.getPlayersToBeSustituted();
                Footballer sustitute = getSustitutePlayer( playersToBeSustituted, freeFootballers );

                if ( null != sustitute ) {
                    job.addChange( footballer.getId(), sustitute.getId() );

                    return true;
                }
            }
        } else {
            return StatusType.IDLE == footballer.getStatusType();
        }

        return false;
    }

    private Footballer getSustitutePlayer( List< Integer > playersToBeSustituted, List< Footballer > footballers ) {
        for ( Footballer footballer : footballers ) {
            // The first idle candidate whose id is not already in the job's to-be-substituted list
            // wins, in the order getFootballersByPosition returned.
            if ( StatusType.IDLE == footballer.getStatusType() && !playersToBeSustituted.contains( footballer.getId() ) ) {
                return footballer;
            }
        }

        return null;
    }
}
