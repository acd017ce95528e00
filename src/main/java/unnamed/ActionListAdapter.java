package unnamed;

public class ActionListAdapter {
    public ActionListener actionListener;

    public interface ActionListener {
        void edit(int position);

        void delete(int position);

        void move(int position);
    }
}
