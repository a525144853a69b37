// Stand-in base of the Baidu map SDK's route search answers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/** A route answer holding one line. */
public class RouteResult<L> extends SearchResult {
    private final List<L> lines;

    RouteResult(L line) {
        lines = Collections.singletonList(line);
    }

    public List<L> getRouteLines() {
        return lines;
    }
}
