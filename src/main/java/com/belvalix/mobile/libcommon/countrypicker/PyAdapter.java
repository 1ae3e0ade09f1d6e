/*
 * Turns a list of entities into a sectioned list. update drops nulls and sorts by section letter,
 * then by pinyin. It then rebuilds the flat list of headers and entities and the
 * letter-to-position map, and notifies the RecyclerView. Item count, view types and binding all
 * read that flat list, which sends header rows and entity rows to separate abstract create and
 * bind methods. Callers jump to a section through getLetterPosition.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter that sorts its entities by pinyin and puts a letter header in front of each
 * group of entities sharing the same first letter. Entities whose pinyin does not start with a
 * letter a-z are grouped under "#", which comes last.
 *
 * The caller's list is copied: later changes to it show only after update() is called.
 */
public abstract class PyAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * onCreateViewHolder sends type 0 to the letter holder and every other type to onCreateHolder.
     */
    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;
    /**
     * Section name of the entities whose pinyin does not start with a letter.
     */
    public static final String OTHER_LETTER = "#";

    /**
     * Headers and entities in display order.
     */
    private final ArrayList<PyEntity> mItems = new ArrayList<>();
    /**
     * Lower-case section letter to the adapter position of its header.
     */
    private final HashMap<String, Integer> mLetterPositions = new HashMap<>();

    /**
     * A section header; letter is stored in lower case ("a" ... "z", or "#").
     */
    public static final class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @Override
        public String getPinyin() {
            return letter;
        }
    }

    /**
     * An empty list gives an adapter with no rows.
     */
    public PyAdapter(List<? extends PyEntity> entities) {
        if (entities == null) {
            throw new NullPointerException("entities == null");
        }
        update(entities);
    }

    /**
     * Rebuilds the sections from the given entities and refreshes the list.
     */
    public void update(List<? extends PyEntity> entities) {
        if (entities == null) {
            throw new NullPointerException("entities == null");
        }

        // Sorting a copy leaves the caller's list order untouched, and dropping nulls here means
        // the comparator never sees one.
        ArrayList<PyEntity> sorted = new ArrayList<>(entities.size());
        for (PyEntity entity : entities) {
            if (entity != null) {
                sorted.add(entity);
            }
        }
        // Collections.sort is stable, so entities whose pinyin is equal ignoring case keep their
        // input order.
        Collections.sort(sorted, new Comparator<PyEntity>() {
            @Override
            public int compare(PyEntity o1, PyEntity o2) {
                String l1 = getLetter(o1);
                String l2 = getLetter(o2);
                if (!l1.equals(l2)) {
                    // "#" sorts after every letter.
                    if (OTHER_LETTER.equals(l1)) {
                        return 1;
                    }
                    if (OTHER_LETTER.equals(l2)) {
                        return -1;
                    }
                    // Both are single lower-case letters here, so compareTo gives alphabetical
                    // order.
                    return l1.compareTo(l2);
                }
                // Within one letter, order follows the full pinyin ignoring case: "Chile" comes
                // before "china" because l < n.
                return pinyinOf(o1).compareToIgnoreCase(pinyinOf(o2));
            }
        });

        // Both structures are cleared together so the positions in mLetterPositions always match
        // mItems.
        mItems.clear();
        mLetterPositions.clear();
        String lastLetter = null;
        for (PyEntity entity : sorted) {
            String letter = getLetter(entity);
            // Sorting puts each letter in one run, so each letter gets exactly one header. Pinyin
            // "aa", "ab", "ba" give rows [a, aa, ab, b, ba] and positions a→0, b→3.
            if (!letter.equals(lastLetter)) {
                mLetterPositions.put(letter, mItems.size());
                mItems.add(new LetterEntity(letter));
                lastLetter = letter;
            }
            mItems.add(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Position of the header of the given letter's section, case-insensitive, or -1 when the
     * current list has no such section.
     */
    public int getLetterPosition(String letter) {
        if (letter == null) {
            return -1;
        }
        // Keys are stored lower case, so "A" and "a" find the same header; "#" passes through
        // unchanged.
        Integer position = mLetterPositions.get(letter.toLowerCase(Locale.ENGLISH));
        return position == null ? -1 : position;
    }

    /**
     * @return the header or entity at the given adapter position
     */
    public PyEntity getEntity(int position) {
        // position must lie in 0..getItemCount()-1, or ArrayList throws.
        return mItems.get(position);
    }

    public boolean isLetter(int position) {
        return mItems.get(position) instanceof LetterEntity;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are decided here, so a subclass cannot give a header another type through
        // getViewType.
        return isLetter(position) ? TYPE_LETTER : getViewType(mItems.get(position), position);
    }

    /**
     * View type of an entity row; any value but TYPE_LETTER. Subclasses with several row kinds
     * override this.
     */
    public int getViewType(PyEntity entity, int position) {
        return TYPE_OTHER;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return onCreateLetterHolder(parent, viewType);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        PyEntity entity = mItems.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    public abstract V onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract V onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(V holder, PyEntity entity, int position);

    public abstract void onBindLetterHolder(V holder, LetterEntity entity, int position);

    private static String pinyinOf(PyEntity entity) {
        // Null pinyin counts as empty, and trimming keeps leading spaces from sending an entity to
        // "#".
        String pinyin = entity.getPinyin();
        return pinyin == null ? "" : pinyin.trim();
    }

    /**
     * Lower-case first letter of the entity's pinyin, or "#" when it does not start with a-z.
     */
    private static String getLetter(PyEntity entity) {
        String pinyin = pinyinOf(entity);
        if (pinyin.isEmpty()) {
            return OTHER_LETTER;
        }
        // Only ASCII letters count: a digit, an unstripped "Å" or a Chinese character all go to
        // "#".
        char c = Character.toLowerCase(pinyin.charAt(0));
        if (c >= 'a' && c <= 'z') {
            return String.valueOf(c);
        }
        return OTHER_LETTER;
    }
}
