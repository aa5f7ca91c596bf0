package am730.legato.com.am730.module;

/**
 * One row of the push settings list: a server topic, or one of the two fixed switches (all push,
 * night mute) that the settings screen puts in front of them.
 */
public class PushTopic {
    private int id;
    private String name;
    /**
     * 1 when push is wanted for this row, 0 when it is not.
     */
    private int open;
    private int seq;
    private int status;
    /**
     * Row layout in the settings list; the screen sets 3 on the last row.
     */
    private int type;

    public PushTopic(int id, String name, int open, int seq, int status, int type) {
        this.id = id;
        this.name = name;
        this.open = open;
        this.seq = seq;
        this.status = status;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOpen() {
        return open;
    }

    public boolean needPush() {
        return open == 1;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
