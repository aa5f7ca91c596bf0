/*
 * Pairs an ordered set of int keys with a map from int key to lists of NewsContent; the
 * LinkedHashSet keeps insertion order, and both collections are stored by reference.
 */
package am730.legato.com.am730.module.NewsContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class Template {
    LinkedHashSet<Integer> sections;

    HashMap<Integer,ArrayList<NewsContent>> elementMap;

    public Template(HashMap<Integer, ArrayList<NewsContent>> elementMap, LinkedHashSet<Integer> sections) {
        this.elementMap = elementMap;
        this.sections = sections;
    }

    public HashMap<Integer, ArrayList<NewsContent>> getElementMap() {
        return elementMap;
    }

    public LinkedHashSet<Integer> getSections() {
        return sections;
    }
}
