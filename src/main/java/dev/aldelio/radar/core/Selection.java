/*
 * Picks the targets a player may see. Candidates are limited to wild ones unless owned targets are
 * allowed, then passed through the filter and the smaller of the filter and server ranges. The
 * result is sorted nearest first, with uuid breaking ties.
 */
package dev.aldelio.radar.core;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class Selection {
    private Selection() {}
    public record Result(List<Target> targets, int total) {}
    public static Result select(Collection<Target> candidates, Filter filter, double x, double y, double z,
                                int serverRange, int maxResults, boolean allowOwned) {
        double r = Math.min(filter.range(), serverRange);
        List<Target> matching = candidates.stream()
                .filter(t -> allowOwned || t.wild())
                .filter(filter::matches)
                .filter(t -> t.distanceSquared(x, y, z) <= r * r)
                .sorted(Comparator.comparingDouble((Target t) -> t.distanceSquared(x, y, z)).thenComparing(Target::uuid))
                .toList();
        // total counts every match before the list is cut to maxResults.
        return new Result(List.copyOf(matching.subList(0, Math.min(maxResults, matching.size()))), matching.size());
    }
}
