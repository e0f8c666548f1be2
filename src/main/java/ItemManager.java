/**
 * Places six boost items along the course and checks each as the player passes it. reset picks
 * every item's x anywhere from 24 to 152. update advances next past every item whose distance
 * progress has reached, so each item is tested once.
 */
public final class ItemManager {

    private ItemManager() {
    }

    public static ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    /**
     * A boost item every 2000 along the course, from 1500, each at its own x on the road.
     */
    public final void reset() {
        next = 0;
        for (int i = 0; i < itemX.length; i++) {
            itemX[i] = PlayerCharacter.ROAD_LEFT + RandomUtil.nextRange(PlayerCharacter.ROAD_RIGHT - PlayerCharacter.ROAD_LEFT);
        }
    }

    /**
     * Passing an item within 16 of its x boosts the player.
     */
    final void update() {
        float progress = CourseManager.getInstance().progress;
        // The items sit at 1500, 3500 and on up to 11500, so the 3000 sprint course reaches only
        // the first two.
        while (next < itemX.length && progress >= 1500 + next * 2000) {
            // Example: posX 100 and itemX 110 differ by 10, so the player gets a boost; a missed
            // item is passed for good.
            if (Math.abs(Player.getInstance().posX - itemX[next]) <= 16) {
                ((PlayerCharacter) Player.getInstance()).boost();
                GameScreen.getInstance().flashCount = 2L;
            }
            next++;
        }
    }

    private static ItemManager instance;
    final int[] itemX = new int[6];
    int next;
}
