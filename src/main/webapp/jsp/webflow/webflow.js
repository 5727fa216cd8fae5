/* 把设计器 JSON（props、states、paths）画成 SVG：节点按 attr 摆放，selected 的节点标红 */
function drawWebFlow(svg, flow) {
	var h = '', states = flow.states || {}, paths = flow.paths || {};
	function c(a) { return [a.x + a.width / 2, a.y + a.height / 2]; }
	function esc(t) { return String(t || '').replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
	for (var p in paths) {
		var f = states[paths[p].from], t = states[paths[p].to];
		if (!f || !t || !f.attr || !t.attr) continue;
		var pts = [c(f.attr)].concat((paths[p].dots || []).map(function (d) { return [d.x, d.y]; }), [c(t.attr)]);
		h += '<polyline fill="none" stroke="#666" marker-end="url(#arrow)" points="' + pts.join(' ') + '"/>';
	}
	for (var s in states) {
		var a = states[s].attr, type = states[s].type;
		if (!a) continue;
		var color = states[s].selected ? 'red' : '#333', round = /Event$/.test(type) ? a.width / 2 : (/Gateway$/.test(type) ? 0 : 8);
		h += '<rect x="' + a.x + '" y="' + a.y + '" width="' + a.width + '" height="' + a.height + '" rx="' + round
			+ '" fill="' + (states[s].selected ? '#fee' : '#fff') + '" stroke="' + color + '" stroke-width="2"/>'
			+ '<text x="' + c(a)[0] + '" y="' + (c(a)[1] + 4) + '" text-anchor="middle" font-size="12" fill="' + color + '">'
			+ esc(states[s].text && states[s].text.text || s) + '</text>';
	}
	svg.innerHTML = '<defs><marker id="arrow" markerWidth="10" markerHeight="10" refX="9" refY="3" orient="auto">'
		+ '<path d="M0,0 L9,3 L0,6 z" fill="#666"/></marker></defs>' + h;
}
