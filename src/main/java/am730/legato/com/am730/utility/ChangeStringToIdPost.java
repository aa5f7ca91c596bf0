/*
 * Maps post kinds to numeric ids through Change: news 100, column 200, video 300.
 */
package am730.legato.com.am730.utility;

public enum ChangeStringToIdPost {

    news {
        public int Change() {
            return 100;
        }
    },
    column {
        public int Change() {
            return 200;
        }
    },
    video {
        public int Change() {
            return 300;
        }
    };

    public abstract int Change();
}
