/*
 * Decodes bytes into a syntax tree whose root must be a list, appends the list's children to
 * items, passes items to ItemProcessor, then wraps the first item as result.
 */
package app.text;

import java.util.Vector;

public class MessageListParser {

    public Vector items = new Vector<>();
    public ParsedResult result;

    public MessageListParser() {
        byte[] bytes = ByteData.bytes;
        result = null;
    }

    public void parse(byte[] data) {
        ByteDecoder reader = new ByteDecoder();
        reader.load(data);
        SyntaxNode root = reader.reader.root;

        // The decoded data must be a list node
        if(!(root instanceof ListNode)) {
            throw new DateException(null, 271,
                StringDecoder.decode("", 18921, 38, 105));
        }

        ListNode list = (ListNode)root;

        // Items is never cleared, so repeated parse calls append to earlier children.
        for(int i = 0; i < list.children.entries.size(); i++) {
            items.add(list.children.get(i));
        }

        ItemProcessor.process(items);

        // Result is null only when items is empty; otherwise the first element is cast to
        // ListItem.
        result = items.size() == 0 ? null : new ParsedResult((ListItem)items.get(0));
    }
}
