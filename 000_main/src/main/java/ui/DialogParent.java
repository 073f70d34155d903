/*
 * The single timeline panel, with no layout manager: refresh places every project block as a child
 * component from its start, length and lane. Clicks on a block go through the shared picker; a
 * click on empty space clears the selection and moves the playhead. The selection list and each
 * block's selected flag are changed together. TaskStore.add hands each new block here.
 */
package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import core.Segment;
import project.TaskStore;

/** The timeline panel: the project's blocks drawn on their lanes; a click selects, ctrl-click adds to the selection. */
public class DialogParent extends JPanel {

    public static final int LANE_HEIGHT = 36;
    private static final DialogParent instance = new DialogParent();

    private final List<Segment> selection = new ArrayList<Segment>();
    /**
     * One listener shared by all blocks; the event source is the clicked block.
     */
    private final MouseAdapter picker = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            // Ctrl-clicking an already selected block keeps it selected; there is no toggle.
            if (!e.isControlDown()) {
                select(null);
            }
            selectSegment((Segment) e.getSource());
        }
    };
    private double pixelsPerMs = 0.1;

    private DialogParent() {
        super(null);
        setBackground(Color.WHITE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                select(null);
                // Pixels become ms by dividing by the scale: at 0.1 px/ms, x = 250 gives 2500 ms.
                TaskStore.getInstance().setPosition((long) (e.getX() / pixelsPerMs));
                repaint();
            }
        });
    }

    public static DialogParent get() {
        return instance;
    }

    /**
     * Returns the same instance as get.
     */
    public static DialogParent getFrame() {
        return instance;
    }

    public void add(Segment segment, boolean select) {
        // The listener is attached only here; refresh removes and re-adds the components but keeps
        // their listeners.
        segment.addMouseListener(picker);
        add(segment);
        if (select) {
            selectSegment(segment);
        }
        refresh();
    }

    /** Clears the selection, or makes the given block the only one selected. */
    public void select(Segment segment) {
        for (Segment s : selection) {
            s.setSelected(false);
        }
        selection.clear();
        if (segment != null) {
            selectSegment(segment);
        }
    }

    public void selectSegment(Segment segment) {
        if (!selection.contains(segment)) {
            selection.add(segment);
            segment.setSelected(true);
        }
    }

    public List<Segment> getSelection() {
        return new ArrayList<Segment>(selection);
    }

    /** Lays the blocks out again from the project's block list. */
    public void refresh() {
        removeAll();
        // Drops selected blocks that are no longer in the project, such as after a clear.
        selection.retainAll(TaskStore.getInstance().getSegments());
        int lanes = TaskStore.getInstance().lanes() + 1;
        for (Segment s : TaskStore.getInstance().getSegments()) {
            // At 0.1 px/ms a block from 12,000 to 15,500 ms on lane 1 sits at x 1200, y 38, 350 px
            // wide and 32 high; it is never narrower than 4 px.
            s.setBounds((int) (s.start * pixelsPerMs), s.lane * LANE_HEIGHT + 2,
                    Math.max(4, (int) ((s.end - s.start) * pixelsPerMs)), LANE_HEIGHT - 4);
            add(s);
        }
        // The width comes from lengthSeconds (60 s gives 6000 px); the height has one row more
        // than the highest lane, counting lane 0.
        setPreferredSize(new Dimension((int) (TaskStore.getInstance().lengthSeconds * 1000L * pixelsPerMs), lanes * LANE_HEIGHT));
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 1; i <= TaskStore.getInstance().lanes() + 1; i++) {
            g.drawLine(0, i * LANE_HEIGHT, getWidth(), i * LANE_HEIGHT);
        }
        // Second labels every 5 s, 500 px apart at the default scale.
        for (int sec = 0; sec * 1000L * pixelsPerMs < getWidth(); sec += 5) {
            int x = (int) (sec * 1000L * pixelsPerMs);
            g.drawString(sec + "s", x + 2, 12);
        }
        g.setColor(Color.RED);
        // The playhead is drawn as a red vertical line at its position in ms times the scale.
        int x = (int) (TaskStore.getInstance().getPosition() * pixelsPerMs);
        g.drawLine(x, 0, x, getHeight());
    }
}
