/*
 * Keeps, as a process-wide singleton, the ordered list of tutorial sequences parsed from a JSON
 * array, plus a pointer to the sequence being played and a few session flags and counters. init
 * replaces the list and sets the pointer to the first unfinished sequence. Presenters then read
 * getCurrentSequence and advance it with moveToNextSequence or moveToSequence. getTutorialFragment
 * picks the first unfinished sequence the user's level allows and builds its screen through
 * TutorialFactory. Fields other than the list survive init and are reset only by clear, which
 * drops the instance so the next getInstance builds a fresh one.
 */
package com.fennenex.core.tutorial;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.tutorial.freeagents.model.AgentInfo;
import com.fennenex.core.tutorial.model.Sequence;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Data;
import com.fennenex.data.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TutorialManager
{
    /**
     * Parsed sequences in JSON order; never null, since the constructor and init both create a
     * fresh list.
     */
    private List<Sequence> sequences;
    /**
     * Index of the current sequence in the list. It is -1 when parsing found nothing unfinished,
     * and it can equal sequences.size() after moveToNextSequence runs past the end, so callers of
     * getCurrentSequence need it in range.
     */
    private int sequencePointer;
    private boolean hasSkippedBefore = false;
    /**
     * Read and written only through the synchronized methods, so threads share a consistent value.
     */
    private boolean hasTutorialLayer = false;

    private AgentInfo agentInfo = new AgentInfo();

    private int tournamentRoundPlayed;
    private int sprintOpponentsPlayed;

    private static TutorialManager instance;

    private TutorialManager(){ delete(); }

    public static TutorialManager getInstance()
    {
        if(instance == null) instance = new TutorialManager();
        return instance;
    }

    public CommonFragment getTutorialFragment()
    {
        // Falls back to the pointer when no unfinished sequence is reachable at the user's level;
        // that fallback needs the pointer in range.
        Sequence sequence = getFirstUndoneSequence();
        if(sequence == null) sequence = getCurrentSequence();
        SequenceType type = sequence.getType();
        TutorialFactory factory = new TutorialFactory(type);
        return factory.getTutorialFragment();
    }

    /**
     * Scans from index 0 for the first sequence that is not done and whose minimum level the user
     * has reached, and moves the pointer onto it. At user level 5 with [done, minLevel 8, minLevel
     * 3] it returns the third and sets the pointer to 2. With no match it returns null and leaves
     * the pointer unchanged.
     */
    private Sequence getFirstUndoneSequence()
    {
        Sequence result = null;
        int levelUser = UserManager.getInstance().getUser().getLevel();
        int pointer = 0;
        for(Sequence s : sequences)
        {
            if(!s.isDone() && levelUser >= s.getMinLevel())
            {
                result = s;
                break;
            }
            pointer++;
        }
        if(result != null) sequencePointer = pointer;
        return result;
    }

    public CommonFragment getTutorialFragment(SequenceType type)
    {
        TutorialFactory factory = new TutorialFactory(type);
        return factory.getUnlockedFragment();
    }

    public void init(JSONArray JSONArrTutorial)
    {
        // Clears first so a repeated init replaces the list rather than appending to it.
        delete();
        parseTutorial(JSONArrTutorial);
    }
    public void clear()
    {
        instance = null;
    }

    public Sequence getCurrentSequence()
    {
        return sequences.get(sequencePointer);
    }

    private void parseTutorial(JSONArray JSONArrTutorial)
    {
        // Reset so the loop records the first sequence not marked done, regardless of level. Flags
        // [done, undone, undone] give 1, while all done or an empty array leave -1.
        sequencePointer = -1;
        Sequence s;
        JSONObject json;
        for(int i=0; i < Data.getInstance(JSONArrTutorial).toJSONArray().length(); i++){
            json = Data.getInstance(JSONArrTutorial).getJSONObject(i).toJSONObject();
            s = new Sequence(json);
            sequences.add(s);
            if(sequencePointer < 0 && !s.isDone()) sequencePointer = i;
        }

    }

    private void delete()
    {
        sequences = new ArrayList<Sequence>();
    }

    public boolean hasSequences()
    {
        return sequences.size() > 0;
    }

    /**
     * Compares only against the sequence under the pointer, not the whole list.
     */
    public boolean hasSequence(SequenceType sequenceType)
    {
        if(sequencePointer >= 0 && sequencePointer < sequences.size()){
            Sequence iSequence = sequences.get(sequencePointer);
            if(iSequence != null)
                return iSequence.getType() == sequenceType;
        }
        return false;
    }

    /**
     * True when the index lies inside the list and its element is not null; the scanning loops use
     * it as their stop condition.
     */
    private boolean hasSequence(int pointer)
    {
        boolean hasAny = sequences.size() > 0;
        boolean hasPointer = pointer >= 0 && pointer < sequences.size();
        boolean hasSequence = false;
        if(hasAny && hasPointer) hasSequence = sequences.get(pointer) != null;
        return hasAny && hasPointer && hasSequence;
    }

    /**
     * Scans forward from the pointer, not from 0, and honours the user's level. With the pointer
     * at -1 the first check fails and it returns false.
     */
    public boolean hasUndoneSequence()
    {
        boolean hasUndoneSequence = false;
        int i = sequencePointer;
        Sequence iSequence;
        int levelUser = UserManager.getInstance().getUser().getLevel();
        while(hasSequence(i)){
            iSequence = sequences.get(i);
            if(!iSequence.isDone() && levelUser >= iSequence.getMinLevel())
            {
                hasUndoneSequence = true;
                break;
            }
            i++;
        }
        return hasUndoneSequence;
    }

    /**
     * Unlike the overload above, starts at index 0 and ignores the user's level.
     */
    public boolean hasUndoneSequence(SequenceType sequenceType)
    {
        boolean hasUndoneSequence = false;
        int i = 0;
        Sequence iSequence;
        while(hasSequence(i)){
            iSequence = sequences.get(i);
            if(!iSequence.isDone() && iSequence.getType() == sequenceType)
            {
                hasUndoneSequence = true;
                break;
            }
            i++;
        }
        return hasUndoneSequence;
    }

    public boolean hasSkippedBefore()
    {
        return hasSkippedBefore;
    }

    public void setTutorialSkipped()
    {
        hasSkippedBefore = true;
    }

    /**
     * Always steps at least once, then skips sequences already done. From 0 over [current, done,
     * undone] it lands on 2; if none remain it stops at sequences.size().
     */
    public void moveToNextSequence()
    {
        int auxIndex = sequencePointer;
        do{
            auxIndex++;
        }while(hasSequence(auxIndex) && sequences.get(auxIndex).isDone());
        sequencePointer = auxIndex;
    }

    /**
     * Points at the first sequence of the given type, done or not; if no sequence has that type
     * the pointer stays where it was.
     */
    public void moveToSequence(SequenceType sequenceType)
    {
        int i = 0;
        while(hasSequence(i) && sequences.get(i).getType() != sequenceType) i++;
        if(hasSequence(i) && sequences.get(i).getType() == sequenceType) sequencePointer = i;
    }

    public synchronized void setLayerFlag()
    {
        hasTutorialLayer = true;
    }
    public synchronized void clearLayerFlag(){hasTutorialLayer = false;}
    public synchronized boolean hasLayerOnScreen()
    {
        return hasTutorialLayer;
    }

    public AgentInfo getAgentInfo()
    {
        return agentInfo;
    }

    public void setAgentInfo(AgentInfo agentInfo)
    {
        this.agentInfo = agentInfo;
    }

    public int getSprintOpponentsPlayed()
    {
        return sprintOpponentsPlayed;
    }

    public void setSprintOpponentsPlayed(int sprintOpponentsPlayed)
    {
        this.sprintOpponentsPlayed = sprintOpponentsPlayed;
    }

    public int getTournamentRoundPlayed()
    {
        return tournamentRoundPlayed;
    }

    /**
     * Only ever grows; the count goes back to 0 only when clear discards the instance.
     */
    public void incrementTournamentRoundPlayed()
    {
        this.tournamentRoundPlayed += 1;
    }
}
