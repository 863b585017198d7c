/**
 * Callbacks the screen sends to whichever state is current.
 */
public interface GameState {
    void enter();

    void exit();

    void update();

    void onKeyReleased(int key);

    void onKeyPressed(int key);

    void draw(SpriteDrawer drawer);
}
